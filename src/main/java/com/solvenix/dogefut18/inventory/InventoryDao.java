/*
 * Stores owned cards and a set of player ids in the SQLite database opened by InventoryDbHelper,
 * and turns inventory rows back into InventoryCard objects through CardDao. Each inventory row
 * carries a guid made of a random UUID plus an 8-character hash suffix computed over the UUID, the
 * row id and the card id. insertInventory writes that guid, and getInventoryList drops any row
 * whose guid no longer matches. Each method that touches the database opens a handle from the
 * helper and closes it before returning.
 */
package com.solvenix.dogefut18.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvenix.dogefut18.game.CardDao;
import com.solvenix.dogefut18.game.InventoryCard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class InventoryDao {

    private InventoryDbHelper mDbHelper;

    /**
     * Resolves stored card ids to card objects when the inventory is read.
     */
    private CardDao cardDao;

    public InventoryDao(Context context, CardDao cardDao) {
        mDbHelper = new InventoryDbHelper(context);
        this.cardDao = cardDao;
    }

    /**
     * Inserts the row and assigns its guid in one transaction. Returns the new row id and also
     * writes the id and guid back into inventoryCard.
     */
    public int insertInventory(InventoryCard inventoryCard) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            int cardId = inventoryCard.card.id;
            ContentValues values = new ContentValues();
            values.put(InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID, cardId);
            // The guid depends on the row id, which exists only after the insert. A fixed value is
            // therefore written first to satisfy the NOT NULL column, then replaced below.
            values.put(InventoryContract.InventoryEntry.COLUMN_NAME_GUID, "guidguidguid");
            values.put(InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE, 0);
            values.put(InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE, 0);

            long newRowId = db.insertOrThrow(InventoryContract.InventoryEntry.TABLE_NAME, null, values);
            // The row id is narrowed from long to int. The hash is computed over this int, so the
            // later check must be given the same int.
            int inventoryId = (int) newRowId;
            String guid = generateGuid(inventoryId, cardId);

             values = new ContentValues();
            values.put(InventoryContract.InventoryEntry.COLUMN_NAME_GUID, guid);

            // Targets only the new row by its _id, inside the same transaction, so the first guid
            // is never committed on its own.
            db.update(InventoryContract.InventoryEntry.TABLE_NAME, values, "_id = ? ",
                    new String[]{String.valueOf(newRowId)});
            inventoryCard.inventoryId = inventoryId;
            inventoryCard.guid = guid;
            db.setTransactionSuccessful();
            return inventoryId;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public List<InventoryCard> getInventoryList() {
        return getInventoryList(null);
    }

    /**
     * Null reads all rows. A value limits the query to that _id, giving a list of at most one
     * card.
     */
    public List<InventoryCard> getInventoryList(Integer singleInventoryId) {
        Log.i("smok", "getInventoryList: ");
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

// Define a projection that specifies which columns from the database
// you will actually use after this query.
        String[] projection = {
                InventoryContract.InventoryEntry._ID,
                InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID,
                InventoryContract.InventoryEntry.COLUMN_NAME_GUID,
                InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE,
                InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE
        };

        String selection = null;
        String[] selectionArgs = null;
        if (singleInventoryId != null) {
            selection = InventoryContract.InventoryEntry._ID + " = ? ";
            selectionArgs = new String[]{String.valueOf(singleInventoryId)};
        }
        Cursor cursor = db.query(
                InventoryContract.InventoryEntry.TABLE_NAME,  // The table to query
                projection,            // The array of columns to return (pass null to get all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null              // The sort order
        );

        List<InventoryCard> list = new ArrayList<InventoryCard>();
        // moveToFirst returns false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int inventoryId = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry._ID));
                int cardId = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID));
                String guid = cursor.getString(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_GUID));
                // The flags are stored as integers, and only exactly 1 counts as true.
                boolean isFavorite = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE)) == 1;
                boolean isOnSale = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE)) == 1;

                InventoryCard inventoryCard = new InventoryCard();
                inventoryCard.guid = guid;
                inventoryCard.favorite = isFavorite;
                inventoryCard.inventoryId = inventoryId;
                inventoryCard.card = cardDao.findById(cardId);
                inventoryCard.onSale = isOnSale;

                // A row is skipped silently if its card id does not resolve through CardDao or its
                // guid fails isGuidOK. The returned list can therefore be shorter than the table.
                if (inventoryCard.card != null) {

                    if (isGuidOK(inventoryCard.inventoryId, cardId, inventoryCard.guid)) {
                        list.add(inventoryCard);
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Adds one player id to the names table. A repeated id becomes a separate row, since player_id
     * has no unique constraint.
     */
    public void insertTrueNamePlayer(int playerId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID, playerId);

        db.insert(InventoryContract.PlayerEntry.TABLE_NAME, null, values);

        db.close();
    }

    public Set<Integer> getTrueNamesList() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

// Define a projection that specifies which columns from the database
// you will actually use after this query.
        String[] projection = {
                InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID,
        };

        String selection = null;
        String[] selectionArgs = null;

        Cursor cursor = db.query(
                InventoryContract.PlayerEntry.TABLE_NAME,  // The table to query
                projection,            // The array of columns to return (pass null to get all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                null              // The sort order
        );

        // The set collapses the repeated player ids that insertTrueNamePlayer can store.
        Set<Integer> trueNames = new HashSet<Integer>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                trueNames.add(cursor.getInt(cursor.getColumnIndex(InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        return trueNames;
    }

    /**
     * Returns null for an SQL NULL value instead of getInt's result, so callers can tell a missing
     * value from 0.
     */
    public Integer getNullColumValue(Cursor cursor, String columnName) {
        return !cursor.isNull(cursor.getColumnIndex(columnName)) ?
                cursor.getInt(cursor.getColumnIndex(columnName)) :
                null;
    }

    /**
     * Returns true only when exactly one row with this _id was deleted. An unknown id deletes
     * nothing and gives false.
     */
    public boolean removeItem(int inventoryId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        int result = db.delete(InventoryContract.InventoryEntry.TABLE_NAME,
                InventoryContract.InventoryEntry._ID + " = ? ", new String[]{String.valueOf(inventoryId)});
        db.close();
        return result == 1;
    }

    /**
     * A fresh random UUID is used on each call, so two inserts of the same card still get
     * different guids.
     */
    private String generateGuid(int inventoryId, int cardId) {
        String uuid = UUID.randomUUID().toString();

        return hashGuid(uuid, inventoryId, cardId);
    }

    private String hashGuid(String uuid, int inventoryId, int cardId) {
        // The hash input repeats inventoryId after the card id: row 7 with card 42 appends "7427"
        // to the UUID. String.hashCode is deterministic, so isGuidOK can recompute the same value.
        String str = uuid + String.valueOf(inventoryId) + String.valueOf(cardId) + String.valueOf(inventoryId);
        int hash = str.hashCode();
        String hashStr = Integer.toHexString(hash);
        // The hex string is prefixed with zeros and 8 characters are cut from it, so the suffix is
        // always exactly 8 characters long. isGuidOK relies on that length to split the UUID from
        // the suffix.
        return uuid + ("000000000" + hashStr).substring(hashStr.length(), hashStr.length() + 8);
    }

    /**
     * Strips the last 8 characters to recover the UUID part and recomputes the suffix. A changed
     * guid, row id or card id normally yields a different suffix, so the comparison fails. A guid
     * shorter than 8 characters makes substring throw StringIndexOutOfBoundsException.
     */
    public boolean isGuidOK(int inventoryId, int cardId, String guid) {
        return hashGuid(guid.substring(0, guid.length() - 8), inventoryId, cardId).equals(guid);
    }

    /**
     * Sets favorite to 1 or 0 on the row with this _id. An unknown id updates nothing and raises
     * no error.
     */
    public void updateFavorite(int inventoryId, boolean favorite) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE, favorite ? 1 : 0);

        db.update(InventoryContract.InventoryEntry.TABLE_NAME, values, InventoryContract.InventoryEntry._ID + " = ? ",
                new String[]{String.valueOf(inventoryId)});
        db.close();
    }

    /**
     * Works like updateFavorite, but for the on_sale flag.
     */
    public void updateOnSale(int inventoryId, boolean onSale) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE, onSale ? 1 : 0);

        db.update(InventoryContract.InventoryEntry.TABLE_NAME, values, InventoryContract.InventoryEntry._ID + " = ? ",
                new String[]{String.valueOf(inventoryId)});
        db.close();
    }
}
