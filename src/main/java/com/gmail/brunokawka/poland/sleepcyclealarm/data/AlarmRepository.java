/*
 * Writes added alarms as rows of an SQLite table whose TEXT columns match Alarm's string fields.
 * The helper opens or creates the database on the first write, so the file exists only once an
 * alarm has been added.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm;

/**
 * Stores added alarms in the app's SQLite database.
 */
public class AlarmRepository {

    public static final String DATABASE_NAME = "alarms.db";
    public static final String TABLE_ALARMS = "alarms";

    /**
     * Takes the context from CustomApp, so a repository must be built only after the application's
     * onCreate has run.
     */
    private final DatabaseHelper helper = new DatabaseHelper(CustomApp.getContext());

    public void addAlarm(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("id", alarm.getId());
        values.put("date", alarm.getDate());
        values.put("time", alarm.getTime());
        values.put("ringtone", alarm.getRingtone());
        values.put("alarm_offset", alarm.getOffset());
        values.put("alarm_repeat", alarm.getRepeat());
        // insertOrThrow raises an SQLException instead of returning -1 when a row breaks the
        // schema, for example a repeated id or a null date or time.
        helper.getWritableDatabase().insertOrThrow(TABLE_ALARMS, null, values);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1 of the schema; raising this number is what makes SQLiteOpenHelper call
            // onUpgrade on databases that already exist.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ALARMS + " (id TEXT PRIMARY KEY, date TEXT NOT NULL, "
                    + "time TEXT NOT NULL, ringtone TEXT, alarm_offset TEXT, alarm_repeat TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
