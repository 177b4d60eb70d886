/*
 * One log entry that Gson maps to snake_case keys, with start and end times as strings, consumed
 * time as a long, remarks and a unique code.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.annotations.SerializedName;

public class WellnessLogItem {
    @SerializedName("time_start") public String timeStart;
    @SerializedName("time_end") public String timeEnd;
    @SerializedName("time_consumed") public long timeConsumed;
    @SerializedName("remarks") public String remarks;
    @SerializedName("unique_code") public String uniqueCode;

    /**
     * Arguments are stored as given, with no checks.
     */
    public WellnessLogItem(String timeStart, String timeEnd, long timeConsumed, String remarks, String uniqueCode) {
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.timeConsumed = timeConsumed;
        this.remarks = remarks;
        this.uniqueCode = uniqueCode;
    }
}
