/*
 * Wraps a list of WellnessLogItem entries under the JSON key logs for one upload.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WellnessUploadRequest {
    @SerializedName("logs") public List<WellnessLogItem> logs;

    public WellnessUploadRequest(List<WellnessLogItem> logs) {
        this.logs = logs;
    }
}
