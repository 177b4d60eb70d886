/*
 * Declares the time-log operations that Room implements: storing a log, marking logs uploaded,
 * pruning by date, and reading logs and counts.
 */
package com.evsalix.officemobiledtr.repository.local;

import androidx.lifecycle.LiveData;

import com.evsalix.officemobiledtr.model.TimeLogModel;

import java.util.List;

/**
 * Time logs: insert, upload flag, deletes by date or outside a date range, counts and lists.
 */
public interface TimeLogDao {

    void insertLogs(TimeLogModel timeLogModel);

    void deleteLogByDate(String date);

    void uploadLogs();

    void deleteLogsByRangeOfDate(String dateFrom, String dateTo, String dateNotIncluded);

    /**
     * LiveData, so observers get the list again whenever the table changes. The other reads block
     * and, with this database's builder, must run off the main thread.
     */
    LiveData<List<TimeLogModel>> getAllLogs();

    List<TimeLogModel> getLogByDate(String date);

    List<TimeLogModel> getLogsByRangeOfDate(String dateFrom, String dateTo);

    int getCountOfPriorLogs(String dateFrom, String dateTo);

    int getCountOfUploadedLogsByDate(String date);

    int getCountOfNotUploadedLogsByDate(String date);

    int getCountOfNotUploadedLogs();

    List<TimeLogModel> getNotUploadedLogs();
}
