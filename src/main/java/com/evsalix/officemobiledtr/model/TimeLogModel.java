/*
 * Plain record of one time log as TimeLogDao stores and lists it: date, time, status, attached
 * file, location and mocked value.
 */
package com.evsalix.officemobiledtr.model;

/**
 * A time log; `uploaded` is 0 until the log has been sent, then 1.
 */
public class TimeLogModel {
    public int id;
    public String date;
    public String time;
    public String status;
    public String filePath;
    public String fileName;
    public String latitude;
    public String longitude;
    public String mocked;
    public int uploaded;
}
