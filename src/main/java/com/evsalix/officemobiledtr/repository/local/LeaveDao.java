/*
 * Declares how LeaveModel rows are inserted, deleted one at a time or all together, and observed
 * as a list.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.lifecycle.LiveData;

import com.evsalix.officemobiledtr.model.LeaveModel;

import java.util.List;

public interface LeaveDao {

    void insertLeave(LeaveModel leaveModel);

    void deleteLeave(LeaveModel leaveModel);

    void deleteAllLeave();

    LiveData<List<LeaveModel>> getLeaves();
}
