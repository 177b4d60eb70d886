/*
 * Declares insert, clear and observe operations for LocationModel rows; unlike the other DAOs
 * here, it has no single-row delete.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.lifecycle.LiveData;

import com.evsalix.officemobiledtr.model.LocationModel;

import java.util.List;

public interface LocationDao {

    void insertLocation(LocationModel locationModel);

    void deleteAllLocations();

    LiveData<List<LocationModel>> getLocationAssignments();
}
