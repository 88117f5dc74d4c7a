/*
 * Keeps one process-wide SQLiteDatabase that callers share by reference counting. init must run
 * before getInstance, or getInstance throws IllegalStateException. Each openDatabase call should
 * be matched by one closeDatabase call. The connection opens on the first open and closes when the
 * count drops back to zero, and all of this runs under the lock.
 */
package com.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

/**
 * Class to control database instance
 */
public class AdDatabaseManager {
    private int openCount;
    private static AdDatabaseManager instance;
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    private AdDatabaseManager(Context context, String databaseName) {
        this.dbHelper = new CacheDbHelper(this, context, databaseName);
    }

    public static synchronized AdDatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AdDatabaseManager is not initialized, call init(Context ctx) method first.");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Later init calls are ignored. The database name comes from passing the device's
            // ANDROID_ID and "ads" to StringUtil.valueOrDefault.
            instance = new AdDatabaseManager(context, StringUtil.valueOrDefault(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "ads"));
        }
    }

    public final synchronized SQLiteDatabase openDatabase() {
        ++this.openCount;
        // Only the step from 0 to 1 opens the database. After two opens the count is 2 and both
        // callers get the same database, which closes only after two closes.
        if (this.openCount == 1) {
            database = this.dbHelper.getWritableDatabase();
        }
        return database;
    }

    public final synchronized void closeDatabase() {
        --this.openCount;
        // A close with no matching open would push the count below zero, so the count is clamped
        // to 0 and nothing is closed.
        if (this.openCount < 0) {
            this.openCount = 0;
            return;
        }

        if (this.openCount == 0) {
            database.close();
            database = null;
        }
    }
}
