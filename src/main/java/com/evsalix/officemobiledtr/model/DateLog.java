/*
 * Groups time-log entries under one date string, starting with an empty list.
 */
package com.evsalix.officemobiledtr.model;

import java.util.ArrayList;
import java.util.List;

public class DateLog {
    public String date;
    public List<TimeLogModel> timeLogModels = new ArrayList<>();

}
