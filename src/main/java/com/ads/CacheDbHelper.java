/*
 * SQLiteOpenHelper for a named database at schema version 1 whose create and upgrade hooks do
 * nothing, so no tables are made here.
 */
package com.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class CacheDbHelper extends SQLiteOpenHelper {
    final AdDatabaseManager manager;

    CacheDbHelper(AdDatabaseManager manager, Context context, String name) {
        // The null argument selects the default cursor factory.
        super(context, name, null, 1);
        this.manager = manager;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
