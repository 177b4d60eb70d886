/*
 * Plain holder for an office order entry: its id, so_no and inclusive_date string, set by the
 * constructor and left public.
 */
package com.evsalix.officemobiledtr.model;

public class OfficeOrderModel {
    public int id;
    public String so_no;
    public String inclusive_date;

    public OfficeOrderModel(int id, String so_no, String inclusive_date) {
        this.id = id;
        this.so_no = so_no;
        this.inclusive_date = inclusive_date;
    }
}
