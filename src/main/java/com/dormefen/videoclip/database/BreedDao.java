/*
 * Stores and reads breed rows in the pet_list table, with rows grouped by the kind column. Each
 * query, search, insert, delete and count method takes the PetDbHelper singleton's monitor, opens
 * the database and runs its work inside a transaction, so calls from different threads run one at
 * a time. insertBreeds turns BreedList entities into rows through toContentValues, which derives
 * each icon path from localPath and the breed id. queryBreeds and searchBreeds return open Cursors
 * that the caller must close, while countBreeds closes its own. Exceptions inside the transaction
 * are caught and never rethrown, and the method then returns null, 0 or nothing.
 */
package com.dormefen.videoclip.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.entity.BreedList;

import java.util.ArrayList;
import java.util.List;

public class BreedDao {

    public BreedDao() {

    }

    /**
     * Returns null for a null or empty list, and insertBreeds treats that as nothing to insert.
     * The icon value is plain concatenation, so localPath needs its own trailing separator:
     * localPath "icons/" with breed id "12" gives "icons/12.jpg", but "icons" gives "icons12.jpg".
     */
    private List<ContentValues> toContentValues(List<BreedList> breeds, String kind, String localPath) {
        List<ContentValues> valueList = null;
        if (breeds != null && breeds.size() > 0) {
            valueList = new ArrayList<>();
            for (int i = 0; i < breeds.size(); i++) {
                BreedList breed = breeds.get(i);
                ContentValues value = new ContentValues();

                value.put(PetDbContract.breedIdColumn, breed.getBreed_id());
                value.put(PetDbContract.nameColumn, breed.getName());
                value.put(PetDbContract.iconColumn, localPath + breed.getBreed_id() + ".jpg");
                value.put(PetDbContract.letterColumn,breed.getLetter());
                value.put(PetDbContract.kindColumn,kind);
                value.put(PetDbContract.pinyinColumn,breed.getPinyin());
                valueList.add(value);
            }
        }
        return valueList;
    }

    public Cursor queryBreeds(String  kind, String orderBy) {
        SQLiteDatabase db;
        Cursor cursor = null;
        synchronized (PetDbHelper.getInstance(VideoclipApplication.getInstance())) {
            db = PetDbHelper.getInstance(VideoclipApplication.getInstance()).getReadableDatabase();
            try {
                db.beginTransaction();
                // The Cursor fills lazily, so rows are read when the caller first moves it, after
                // this lock and transaction have ended. A null orderBy leaves the row order to
                // SQLite.
                cursor = db.query(PetDbContract.tableName, new String[]{"*"},
                        PetDbContract.kindColumn+" = ? "
                        , new String[]{kind}, null, null, orderBy);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d("strong", e.toString());
            } finally {
                db.endTransaction();
            }
        }
        // Null when the query threw. Otherwise the caller owns the cursor and must close it.
        return cursor;
    }

    public Cursor searchBreeds(String  kind, String keyWord, String orderBy) {
        SQLiteDatabase db;
        Cursor cursor = null;
        synchronized (PetDbHelper.getInstance(VideoclipApplication.getInstance())) {
            db = PetDbHelper.getInstance(VideoclipApplication.getInstance()).getReadableDatabase();
            try {
                db.beginTransaction();
                // The keyword may match anywhere in name or pinyin, so "bul" becomes the pattern
                // "%bul%". A % or _ inside the keyword acts as a LIKE wildcard, and SQLite's LIKE
                // ignores case only for ASCII letters.
                String sql = " select * from "+PetDbContract.tableName+" where "
                        +PetDbContract.kindColumn+" = ? and ("
                        +PetDbContract.nameColumn+" like ? or "
                        +PetDbContract.pinyinColumn+" like ? )";
                String pattern = "%" + keyWord + "%";
                cursor = db.rawQuery(sql, new String[]{String.valueOf(kind), pattern, pattern});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d("strong", e.toString());
            } finally {
                db.endTransaction();
            }
        }
        return cursor;
    }

    /**
     * Removes every row of the given kind. On an exception the transaction is never marked
     * successful, so it rolls back, and nothing is logged or reported.
     */
    public void deleteBreeds(String kind) {
        SQLiteDatabase db;
        synchronized (PetDbHelper.getInstance(VideoclipApplication.getInstance())) {
            db = PetDbHelper.getInstance(VideoclipApplication.getInstance()).getWritableDatabase();
            try {
                db.beginTransaction();
                db.delete(PetDbContract.tableName, PetDbContract.kindColumn+" = ? ",
                        new String[]{kind});
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        }
    }

    public void insertBreeds(List<BreedList> list, String kind, String localPath) {
        SQLiteDatabase db;
        synchronized (PetDbHelper.getInstance(VideoclipApplication.getInstance())) {
            db = PetDbHelper.getInstance(VideoclipApplication.getInstance()).getWritableDatabase();
            try {
                db.beginTransaction();
                List<ContentValues> values = toContentValues(list, kind, localPath);
                if (values != null && values.size() > 0) {
                    for (int i = 0; i < values.size(); i++) {
                        // SQLiteDatabase.insert returns -1 instead of throwing when a row fails,
                        // for example when its breed_id is already present as the primary key.
                        // Such a row is skipped and the remaining rows still commit.
                        db.insert(PetDbContract.tableName, null, values.get(i));
                    }
                }
                // This line is reached only when nothing threw. An exception while building rows
                // therefore rolls back the whole batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d("strong", e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }

    public int countBreeds(String kind) {
        SQLiteDatabase db;
        int total = 0;
        Cursor cursor = null;
        synchronized (PetDbHelper.getInstance(VideoclipApplication.getInstance())) {
            db = PetDbHelper.getInstance(VideoclipApplication.getInstance()).getReadableDatabase();
            try {
                db.beginTransaction();
                // count(*) always yields exactly one row. total therefore stays 0 only when the
                // kind has no rows or the query threw.
                cursor = db.query(PetDbContract.tableName, new String[]{"count(*)"},
                        PetDbContract.kindColumn+" = ? "
                        , new String[]{kind}, null, null, null);
                if (cursor.moveToNext()) {
                    total = cursor.getInt(0);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // This method reads its value before returning, so unlike the query methods it can
                // close its own cursor.
                if (cursor != null) {
                    cursor.close();
                }
                db.endTransaction();
            }
        }
        return total;
    }

}
