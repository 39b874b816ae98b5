/*
 * Holds the table and column names used by both InventoryDbHelper's CREATE statements and
 * InventoryDao's queries, so the two refer to one schema. Each entry class inherits the _ID column
 * name from BaseColumns.
 */
package com.solvenix.dogefut18.inventory;

import android.provider.BaseColumns;

public final class InventoryContract {

    public static abstract class PlayerEntry implements BaseColumns {
        public static final String TABLE_NAME = "names";
        public static final String COLUMN_NAME_PLAYER_ID = "player_id";
    }

    public static abstract class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_NAME_CARD_ID = "card_id";
        public static final String COLUMN_NAME_GUID = "guid";
        public static final String COLUMN_NAME_FAVORITE = "favorite";
        public static final String COLUMN_NAME_ON_SALE = "on_sale";
    }
}
