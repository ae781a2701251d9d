/*
 * Opens the app's SQLite database file through one shared SQLiteOpenHelper and creates the breed
 * table when the file is first made. BreedDao reaches the database only through getInstance and
 * also synchronises on that same instance.
 */
package com.dormefen.videoclip.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PetDbHelper extends SQLiteOpenHelper {

    private static int version = 1;
    private static PetDbHelper instance;

    public PetDbHelper(Context context, int version) {
        super(context, "pat.db", null, version);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. Later calls ignore their
     * context argument and return the first instance.
     */
    public static synchronized PetDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PetDbHelper(context, version);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTables(SQLiteDatabase db) {
        String typeSql = "CREATE TABLE IF NOT EXISTS " + PetDbContract.tableName + " ("
                + PetDbContract.nameColumn + " TEXT,"
                + PetDbContract.breedIdColumn + " TEXT PRIMARY KEY,"
                + PetDbContract.iconColumn + " TEXT,"
                + PetDbContract.kindColumn + " TEXT,"
                + PetDbContract.pinyinColumn + " TEXT,"
                + PetDbContract.letterColumn + " TEXT);";
        db.execSQL(typeSql);
    }

}
