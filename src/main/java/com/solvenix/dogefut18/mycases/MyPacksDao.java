/*
 * Stores and reads the player's owned packs as rows of one SQLite table, each row holding only an
 * autoincrement id and the code of the pack's definition. Each public method opens the database
 * through the helper, does one operation and closes it again, so no connection is held between
 * calls. Reading checks each row against the CaseDao, so the returned list can be shorter than the
 * table.
 */
package com.solvenix.dogefut18.mycases;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvenix.dogefut18.cases.CaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's owned packs ("My packs"), kept in their own SQLite file MyPacks.db.
 */
public class MyPacksDao {

    private static final String TABLE_NAME = "my_pack";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CASE_CODE = "case_code";

    /**
     * Creates MyPacks.db and its table the first time the database is opened. The schema is at
     * version 1 and has no upgrade steps.
     */
    private final MyPacksDbHelper dbHelper;
    private final CaseDao caseDao;

    public MyPacksDao(Activity activity, CaseDao caseDao) {
        this.dbHelper = new MyPacksDbHelper(activity);
        this.caseDao = caseDao;
    }

    /**
     * Returns the new row id.
     */
    public int insertCase(String caseCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CASE_CODE, caseCode);
        // insert returns the new row id, or -1 if the row could not be written. The cast passes
        // that -1 through to the caller.
        long id = db.insert(TABLE_NAME, null, values);
        db.close();
        return (int) id;
    }

    public void removeCase(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes by primary key. An id that has no row deletes nothing and raises no error.
        db.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Owned packs in the order they were added. Rows whose code is no longer in packs.json are
     * left out.
     */
    public List<MyPack> getMyCasesList() {
        List<MyPack> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ordering by the AUTOINCREMENT id gives insertion order, because those ids only grow.
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_CASE_CODE},
                null, null, null, null, COLUMN_ID);
        while (cursor.moveToNext()) {
            MyPack myPack = new MyPack();
            myPack.id = cursor.getInt(0);
            myPack.caseCode = cursor.getString(1);
            // A row whose code no longer resolves stays in the table but is hidden from the list.
            // Its id stays valid for removeCase.
            if (caseDao.findByKey(myPack.caseCode) != null) {
                result.add(myPack);
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    private static class MyPacksDbHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = "MyPacks.db";

        MyPacksDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps the ids of removed rows from being handed out again, so a
            // deleted pack's id never comes back for a new row.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_CASE_CODE + " TEXT NOT NULL)");
        }

        /**
         * While DATABASE_VERSION stays 1, this method is never called. Raising the version without
         * adding steps here would leave the old table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
