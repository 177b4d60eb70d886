/*
 * Declares the Room data-access contract for wellness_tbl. It covers inserts, updates and deletes
 * of WellnessModel rows, an observable list of all rows, and lookups that return at once by id,
 * date, request status, upload flag or count.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.evsalix.officemobiledtr.model.WellnessModel;

import java.util.List;

@Dao
public interface WellnessDao {

    /**
     * ABORT makes an insert whose id already exists fail with a constraint error instead of
     * replacing the row. The returned long is the new row's id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insertWellness(WellnessModel wellnessModel);

    @Update
    int updateWellness(WellnessModel wellnessModel);

    @Query("DELETE FROM wellness_tbl")
    void deleteAllWellness();

    @Query("DELETE FROM wellness_tbl WHERE id = :id")
    int deleteWellnessById(final int id);

    @Query("SELECT * FROM wellness_tbl")
    LiveData<List<WellnessModel>> getAllWellness();

    @Query("SELECT * FROM wellness_tbl LIMIT 1")
    WellnessModel getWellnessModel();

    @Query("SELECT * FROM wellness_tbl WHERE request_status = 'PENDING' OR request_status = 'APPROVED'")
    List<WellnessModel> getPendingAndApprovedWellness();

    @Query("SELECT * FROM wellness_tbl WHERE id = :id")
    WellnessModel getWellnessById(final int id);

    @Query("SELECT * FROM wellness_tbl WHERE scheduled_date = :date")
    List<WellnessModel> getWellnessByDate(final String date);

    @Query("SELECT COUNT(*) FROM wellness_tbl")
    int getWellnessCount();

    @Query("SELECT * FROM wellness_tbl WHERE wellness_uploaded = 0")
    List<WellnessModel> getUnuploadedWellness();

}
