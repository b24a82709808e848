/*
 * Reads single values and lists from the SQLite file "mol.db" through SQLiteOpenHelper. Each
 * select opens a readable database, runs one raw query, turns the rows into app objects and closes
 * the cursor in a finally block. The goal and scale queries take only the row with the highest
 * rowid, so the most recently inserted row wins. checkExistedDatabase tests for the file without
 * opening it, because any select would create the file and its empty tables through onCreate.
 */
package com.dalnotro.mol.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnotro.mol.profile.HappinessScale;
import com.dalnotro.mol.xmlparser.Journal;
import com.dalnotro.mol.xmlparser.MediaAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the database that an earlier version of the app left: the meditation goal, the latest
 * happiness scale, the journal answers and the viewed media assets.
 */
public class MolDataHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mol.db";
    private static final int DATABASE_VERSION = 1;

    public MolDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only checks that a file exists at the app's database path, so it has no side effects, unlike
     * getReadableDatabase, which creates a missing database.
     */
    public static boolean checkExistedDatabase(Context context) {
        return context.getDatabasePath(DATABASE_NAME).exists();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These tables exist only so that a select on a newly created file finds no rows, which
        // gives the 0, the unfilled scale and the empty lists.
        db.execSQL("CREATE TABLE meditationgoal (goal INTEGER)");
        db.execSQL("CREATE TABLE happinessscale (happiness INTEGER, meaning INTEGER, purpose INTEGER)");
        db.execSQL("CREATE TABLE journals (id INTEGER, timeline_id INTEGER, remarks TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE TABLE mediaassets (id INTEGER, timeline_id INTEGER, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The last goal saved, or 0 when there is none.
     */
    public int selectMeditationGoal() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT goal FROM meditationgoal ORDER BY rowid DESC LIMIT 1", null);
        try {
            // moveToFirst is false on an empty table, which yields 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The last scale saved, or an unfilled one.
     */
    public HappinessScale selectHappinessScale() {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT happiness, meaning, purpose FROM happinessscale ORDER BY rowid DESC LIMIT 1", null);
        try {
            // Columns are read by index in SELECT order: happiness 0, meaning 1, purpose 2.
            return cursor.moveToFirst() ? new HappinessScale(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2))
                    : new HappinessScale();
        } finally {
            cursor.close();
        }
    }

    /**
     * Grouped by time line, each group in journal id order, as ParseUtils copies them by position.
     */
    public List<Journal> selectJournals() {
        List<Journal> journals = new ArrayList<Journal>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, timeline_id, remarks FROM journals ORDER BY timeline_id, id", null);
        try {
            while (cursor.moveToNext()) {
                Journal journal = new Journal();
                journal.setId(cursor.getInt(0));
                journal.setTimelineId(cursor.getInt(1));
                journal.setRemarks(cursor.getString(2));
                journals.add(journal);
            }
        } finally {
            cursor.close();
        }
        return journals;
    }

    public List<MediaAsset> selectMediaAssets() {
        List<MediaAsset> mediaAssets = new ArrayList<MediaAsset>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, timeline_id, type FROM mediaassets", null);
        try {
            while (cursor.moveToNext()) {
                // id and timeline_id are read as strings from INTEGER columns, and the cursor
                // converts them (12 becomes "12"). With no ORDER BY, rows come in no set order.
                mediaAssets.add(new MediaAsset(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return mediaAssets;
    }
}
