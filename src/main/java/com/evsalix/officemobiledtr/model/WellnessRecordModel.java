/*
 * One timed session with start, stop and consumed times as longs, an upload flag and remarks.
 */
package com.evsalix.officemobiledtr.model;

public class WellnessRecordModel {
    public int id;
    public int wellnessId;
    public String uniqueCode;
    public long timeStart;
    public long timeStop;
    public long timeConsumed;
    public boolean uploaded;
    public String wellnessRemarks;

}
