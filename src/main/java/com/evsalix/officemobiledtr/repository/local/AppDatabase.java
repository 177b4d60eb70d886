/*
 * Gives the app one Room database with a DAO for each kind of stored record. Callers reach it
 * through getInstance, then pick a DAO.
 */
package com.evsalix.officemobiledtr.repository.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's local database. The committed AppDatabase_Impl is its implementation; Room's builder
 * finds it by name, and one instance serves the whole process.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully built instance.
     */
    private static volatile AppDatabase instance;

    public abstract TimeLogDao timeLogDao();

    public abstract OfficeOrderDao officeOrderDao();

    public abstract LeaveDao leaveDao();

    public abstract CtoDao ctoDao();

    public abstract LocationDao locationDao();

    public abstract FlagDao flagDao();

    public abstract WellnessDao wellnessDao();

    public abstract WellnessRecDao wellnessRecDao();

    public abstract SupervisorDao supervisorDao();

    /**
     * Double-checked: the unlocked test keeps later calls cheap, and the locked one stops two
     * threads from both building a database.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is used, so the process-wide instance never holds on
                    // to an activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "officemobiledtr.db")
                            .build();
                }
            }
        }
        return instance;
    }
}
