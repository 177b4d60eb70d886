/*
 * Holds one wellness entry: its ids, type, schedule, statuses, an upload flag, and consumed and
 * resumed times as longs.
 */
package com.evsalix.officemobiledtr.model;

public class WellnessModel {
    public String wellnessId;
    public String wellnessType;
    public String scheduledDate;
    public long consumedTime;
    public String requestStatus;
    public String wellnessStatus;
    public boolean wellnessUploaded;
    public long timeResumed;
    public int id;

}
