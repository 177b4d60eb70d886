/*
 * Declares the Room operations on supervisor_tbl: a single insert and a bulk insert that both
 * replace rows with a clashing key, a delete of every row, and a blocking read of all rows.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evsalix.officemobiledtr.model.SupervisorModel;

import java.util.List;

@Dao
public interface SupervisorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SupervisorModel supervisor);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SupervisorModel> supervisorList);

    @Query("DELETE FROM supervisor_tbl")
    void deleteAll();

    @Query("SELECT * FROM supervisor_tbl")
    List<SupervisorModel> getAll();
}
