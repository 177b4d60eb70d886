/*
 * Declares the Room operations on cto_tbl: inserting a row, replacing any row with the same
 * primary key, observing all rows as LiveData that re-emits after table changes, and deleting one
 * row or all of them.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evsalix.officemobiledtr.model.CtoModel;

import java.util.List;

@Dao
public interface CtoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCto(CtoModel ctoDbModel);

    @Query("SELECT * FROM cto_tbl")
    LiveData<List<CtoModel>> getCto();

    @Delete
    void deleteCto(CtoModel ctoDbModel);

    @Query("DELETE FROM cto_tbl")
    void deleteAllCto();
}
