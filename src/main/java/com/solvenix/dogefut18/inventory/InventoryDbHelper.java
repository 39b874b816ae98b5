/*
 * Creates and versions the SQLite file that holds the inventory and player-name tables, whose
 * names come from InventoryContract. A fresh install gets both tables with the on_sale column
 * already present. A database at version 1 gets that column added in onUpgrade instead.
 */
package com.solvenix.dogefut18.inventory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InventoryDbHelper extends SQLiteOpenHelper {

    /**
     * The column type fragments carry surrounding spaces and NOT NULL, so they can be appended
     * straight after a column name.
     */
    private static final String STRING_TYPE = " TEXT NOT NULL ";
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String COMMA_SEP = ",";
    private static final String SQL_CREATE_PLAYERS_TRUE_NAMES_TABLE =
            "CREATE TABLE " + InventoryContract.PlayerEntry.TABLE_NAME + " (" +
                    InventoryContract.PlayerEntry._ID + " INTEGER NOT NULL PRIMARY KEY" + COMMA_SEP +
                    InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID + INT_TYPE +
                    " )";
    private static final String SQL_CREATE_CARD_TABLE =
            "CREATE TABLE " + InventoryContract.InventoryEntry.TABLE_NAME + " (" +
                    InventoryContract.InventoryEntry._ID + " INTEGER NOT NULL PRIMARY KEY" + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID + INT_TYPE + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_GUID + STRING_TYPE + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE + INT_TYPE + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE + INT_TYPE +
                    " )";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; onCreate
     * runs only for a new file.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "Players.db";

    public InventoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CARD_TABLE);
        db.execSQL(SQL_CREATE_PLAYERS_TRUE_NAMES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // A column added this way is nullable with a default of 0, unlike the NOT NULL on_sale
            // of a freshly created table, so existing rows read as not on sale.
            String SQL_ALTER_INVENTORY_TABLE =
                    "ALTER TABLE " + InventoryContract.InventoryEntry.TABLE_NAME +
                            " ADD " + InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE + " INTEGER NULL DEFAULT(0) ";

            db.execSQL(SQL_ALTER_INVENTORY_TABLE);
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws on downgrade. An older
     * schema number is then accepted and nothing is changed.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
