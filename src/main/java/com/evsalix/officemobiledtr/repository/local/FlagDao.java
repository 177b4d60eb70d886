/*
 * Declares the insert, single-row delete, clear and observe operations on FlagModel rows that
 * FlagDao_Impl carries out.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.lifecycle.LiveData;

import com.evsalix.officemobiledtr.model.FlagModel;

import java.util.List;

public interface FlagDao {

    void insertFlag(FlagModel flagModel);

    void deleteFLag(FlagModel flagModel);

    void deleteAllFlag();

    LiveData<List<FlagModel>> getFlag();
}
