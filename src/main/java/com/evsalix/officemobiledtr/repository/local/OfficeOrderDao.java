/*
 * Declares insert, single-row delete, clear-all and observe operations for OfficeOrderModel rows,
 * with the observed rows delivered as LiveData lists.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.lifecycle.LiveData;

import com.evsalix.officemobiledtr.model.OfficeOrderModel;

import java.util.List;

public interface OfficeOrderDao {

    void insertOfficeOrder(OfficeOrderModel officeOrderModel);

    void deleteOfficerOrder(OfficeOrderModel officeOrderModel);

    void deleteAllOfficerOrder();

    LiveData<List<OfficeOrderModel>> getOfficeOrder();
}
