/*
 * Keeps queued PendingRequests in one SQLite table, one row each with url, method, attempt count,
 * optional body and a timestamp that orders delivery. Every operation opens the database through
 * AdDatabaseManager and closes it in a finally block. The constructor must run first, because it
 * initialises the manager, sets the shared table name and creates or upgrades the table. nextEvent
 * returns the row with the earliest stamp, and markPending re-stamps a row to move it to the back.
 */
package com.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SqliteCacheStore implements EventStorage {
   /**
    * Static and set by the constructor; every query and the column check use it, so it stays null
    * until one instance has been built.
    */
   private static String tableName;

   SqliteCacheStore(Context context) {
      AdDatabaseManager.init(context);
      tableName = "F" + CipherUtils.transform(this.getClass().getCanonicalName(), "lDQMC7i14FyTu2eiAG");
      AdDatabaseManager dbm = AdDatabaseManager.getInstance();
      // Column meanings: b is the url, c the method, d the attempt count, e the timestamp in
      // milliseconds used for ordering, and f the request body.
      String createEventTable = "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY , b TEXT , c TEXT , d INTEGER , f BLOB , e INTEGER)";
      SQLiteDatabase instance = null;

      try {
         instance = dbm.openDatabase();
         instance.execSQL(createEventTable);
         // Older tables were created without the body column.
         if(!hasColumn(instance, "f")) {
            String alterTable = "ALTER TABLE " + tableName + " ADD COLUMN f BLOB;";
            instance.execSQL(alterTable);
         }
      } finally {
         dbm.closeDatabase();
      }

   }

   /**
    * Maps the current cursor row back to a PendingRequest and keeps its row id; a stored method
    * other than POST or GET throws IllegalArgumentException.
    */
   private static PendingRequest fromCursor(Cursor cursor) {
      String url = cursor.getString(cursor.getColumnIndex("b"));
      String storedMethod = cursor.getString(cursor.getColumnIndex("c"));
      int attempts = cursor.getInt(cursor.getColumnIndex("d"));
      int id = cursor.getInt(cursor.getColumnIndex("_id"));
      byte[] body = cursor.getBlob(cursor.getColumnIndex("f"));
      String method;
      if(storedMethod.equals("POST")) {
         method = "POST";
      } else {
         if(!storedMethod.equals("GET")) {
            throw new IllegalArgumentException();
         }

         method = "GET";
      }

      return new PendingRequest(url, method, body, attempts, id);
   }

   /**
    * Reads the table's column names by selecting zero rows; any query error counts as the column
    * being absent.
    */
   private static boolean hasColumn(SQLiteDatabase db, String column) {
      Cursor cursor = null;
      int index = -1;

      boolean result;
      try {
         cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
         index = cursor.getColumnIndex(column);
      } catch (Exception e) {
         Logger.getInstance();
         result = false;
         return result;
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

      result = index != -1;
      return result;
   }

   /**
    * Returns the row with the given id, or null when no row matches.
    */
   private static PendingRequest findById(int eventId) {
      PendingRequest event = null;
      AdDatabaseManager dbm = AdDatabaseManager.getInstance();
      SQLiteDatabase instance = null;
      Cursor cursor = null;

      try {
         instance = dbm.openDatabase();
         cursor = instance.query(tableName, null, "_id = ?", new String[]{String.valueOf(eventId)}, null, null, null);
         if(!cursor.moveToFirst()) {
            return event;
         }

         event = fromCursor(cursor);
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         dbm.closeDatabase();
      }

      return event;
   }

   /**
    * Sorts by column e ascending and returns the first row, which is the one stamped earliest, or
    * null on an empty table. The row stays stored until deleteEvent removes it.
    */
   @Override
   public final PendingRequest nextEvent() {
      PendingRequest event = null;
      AdDatabaseManager dbm = AdDatabaseManager.getInstance();
      SQLiteDatabase instance = null;
      Cursor cursor = null;

      try {
         instance = dbm.openDatabase();
         cursor = instance.query(tableName, null, null, null, null, null, "e ASC");
         if(!cursor.moveToFirst()) {
            return event;
         }

         event = fromCursor(cursor);
      } finally {
         if(cursor != null) {
            cursor.close();
         }

         dbm.closeDatabase();
      }

      return event;
   }

   @Override
   public final void saveEvent(PendingRequest event) {
      AdDatabaseManager mgr = AdDatabaseManager.getInstance();
      SQLiteDatabase instance = null;

      try {
         instance = mgr.openDatabase();
         ContentValues eventValues = new ContentValues();
         eventValues.put("b", event.url);
         eventValues.put("c", event.method);
         eventValues.put("d", Integer.valueOf(event.attempts));
         eventValues.put("f", event.body);
         // Stamping with the current time puts the new row last in nextEvent's order.
         eventValues.put("e", Long.valueOf(System.currentTimeMillis()));
         instance.insertWithOnConflict(tableName, null, eventValues, SQLiteDatabase.CONFLICT_REPLACE);
      } finally {
         mgr.closeDatabase();
      }

   }

   /**
    * Returns true only if a row with that id existed and was removed.
    */
   @Override
   public final boolean deleteEvent(int eventId) {
      AdDatabaseManager dbm = AdDatabaseManager.getInstance();
      SQLiteDatabase instance = null;

      boolean deleted;
      try {
         instance = dbm.openDatabase();
         int count = instance.delete(tableName, "_id = ?", new String[]{String.valueOf(eventId)});
         deleted = count > 0;
      } finally {
         dbm.closeDatabase();
      }

      return deleted;
   }

   /**
    * Reads the row first, then writes attempts plus one, so a count of 2 becomes 3; an unknown id
    * is ignored. The read and the write use separate database openings.
    */
   @Override
   public final void incrementAttempts(int eventId) {
      PendingRequest event = findById(eventId);
      if(event == null) {
         return;
      }
      AdDatabaseManager dbm = AdDatabaseManager.getInstance();
      SQLiteDatabase instance = null;

      try {
         instance = dbm.openDatabase();
         ContentValues values = new ContentValues();
         values.put("d", Integer.valueOf(event.attempts + 1));
         instance.update(tableName, values, "_id = ?", new String[]{String.valueOf(eventId)});
      } finally {
         dbm.closeDatabase();
      }

   }

   /**
    * Re-stamps the row with the current time so nextEvent returns it after all older rows; an
    * unknown id is ignored.
    */
   @Override
   public final void markPending(int eventId) {
      PendingRequest found = findById(eventId);
      if(found == null) {
         return;
      }
      AdDatabaseManager dbm = AdDatabaseManager.getInstance();
      SQLiteDatabase instance = null;

      try {
         instance = dbm.openDatabase();
         ContentValues values = new ContentValues();
         values.put("e", Long.valueOf(System.currentTimeMillis()));
         instance.update(tableName, values, "_id = ?", new String[]{String.valueOf(eventId)});
      } finally {
         dbm.closeDatabase();
      }

   }
}
