/*
 * Plain holder for a leave entry: its id, type and inclusive_date string, set together by the
 * constructor.
 */
package com.evsalix.officemobiledtr.model;

public class LeaveModel {
    public int id;
    public String type;
    public String inclusive_date;

    public LeaveModel(int id, String type, String inclusive_date) {
        this.id = id;
        this.type = type;
        this.inclusive_date = inclusive_date;
    }
}
