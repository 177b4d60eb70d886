/*
 * Plain holder for one flag record: when and where it was taken, its file, and its mocked, remarks
 * and edited values.
 */
package com.evsalix.officemobiledtr.model;

public class FlagModel {
    public int id;
    public String date;
    public String time;
    public String filePath;
    public String fileName;
    public String latitude;
    public String longitude;
    public String mocked;
    public String remarks;
    public String edited;
}
