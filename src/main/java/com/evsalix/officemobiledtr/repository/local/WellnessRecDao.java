package com.evsalix.officemobiledtr.repository.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evsalix.officemobiledtr.model.WellnessRecordModel;

import java.util.List;

@Dao
public interface WellnessRecDao {
    /**
     * A row with the same key is deleted and replaced by the new one, rather than causing an
     * error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WellnessRecordModel wellnessRecords);

    @Update
    void update(WellnessRecordModel wellnessRecords);

    @Query("DELETE FROM wellness_rec_tbl WHERE id = :id")
    void deleteById(int id); // Delete a specific wellness record by its ID

    @Query("DELETE FROM wellness_rec_tbl WHERE wellness_uploaded = 1")
    void deleteAllUploadedRecords(); // Delete all uploaded wellness records

    @Query("DELETE FROM wellness_rec_tbl")
    void deleteAll();

    @Query("SELECT * FROM wellness_rec_tbl")
    List<WellnessRecordModel> getAll(); // Fetch all wellness records

    @Query("SELECT * FROM wellness_rec_tbl WHERE wellness_uploaded = 0")
    List<WellnessRecordModel> getNotUploadedRecords(); // Fetch records that are not uploaded

    @Query("SELECT * FROM wellness_rec_tbl WHERE wellness_id = :wellnessId")
    List<WellnessRecordModel> getByWellnessId(int wellnessId); // Get by wellness ID

    /**
     * There is no WHERE clause, so every row is flagged. This is not limited to rows returned by
     * getNotUploadedRecords.
     */
    @Query("UPDATE wellness_rec_tbl SET wellness_uploaded = 1")
    void markAllAsUploaded(); // Mark all records as uploaded

    /**
     * EXISTS yields 0 or 1, which maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM wellness_rec_tbl WHERE wellness_uploaded = 1 LIMIT 1)")
    boolean hasUploadedRecords(); // Check if any records are uploaded

    /**
     * The argument is compared with id, not wellness_id. A non-zero time_resumed counts as
     * started.
     */
    @Query("SELECT * FROM wellness_rec_tbl WHERE time_resumed != 0 AND id != :wellnessId")
    List<WellnessRecordModel> getStartedWellness(int wellnessId); // Started records other than the given id
}
