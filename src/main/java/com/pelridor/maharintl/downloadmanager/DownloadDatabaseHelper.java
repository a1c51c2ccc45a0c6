/*
 * Opens the download library's SQLite file and maintains its missions table: it clears the table,
 * deletes rows by tag, rewrites stored save paths and reads every row. The helper defines no
 * schema of its own, so each operation assumes the table already exists in that file. Write
 * methods open a writable database through the helper. queryAll first checks that the file is on
 * disk and returns null when it is not.
 */
package com.pelridor.maharintl.downloadmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    protected String tableName = "missions";
    protected String oldPathPrefix = "'/storage/emulated/0/Android/data/com.pelridor.mahartv/cache/'";
    protected String newPathPrefix = "'/data/user/0/com.pelridor.mahartv/files/documents/data/'";
    protected String logTag = "EidtSqliteHelper";
    private final Context context;

    /**
     * The app's database folder on a phone; existence is checked where the helper opens the database
     * (this folder on a phone, another one under a test host).
     */
    private static String DATABASE_DIR = "/data/data/com.pelridor.mahartv/databases/";

    private static String DATABASE_NAME = "RxDownload.db";


    public DownloadDatabaseHelper(Context context) {
        // Version 2 with empty onCreate and onUpgrade means a new file gets no tables, and an
        // older file is only stamped as version 2.
        super(context, DATABASE_NAME,null,2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private boolean databaseExists() {
        File db = context.getDatabasePath(DATABASE_NAME);
        if (db.exists()) {
            return true;
        }
        return false;
    }

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // delete all rows in a table
        db.delete(tableName, null, null);
        db.close();
    }

    public void deleteByTag(String tag) {
        SQLiteDatabase db = this.getWritableDatabase();
        // delete the rows with the given tag
        db.execSQL("delete from "+ tableName +" where tag=?", new Object[]{tag});
    }
    public void updateSavePaths() {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        // SQLite REPLACE swaps every occurrence of the old prefix inside save_path and leaves rows
        // without it unchanged. The prefix fields already carry their single quotes, so they are
        // pasted in as SQL literals.
        String sql =  "UPDATE "+ tableName +" SET save_path = REPLACE(save_path," + oldPathPrefix + "," + newPathPrefix + ")";
        Log.i(logTag, "Updat Query " + sql);

        // If execSQL throws, the transaction is never marked successful, so endTransaction rolls
        // the update back.
        try {
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {

            database.endTransaction();
        }



    }
    public Cursor queryAll() {
        Cursor cursor = null;
        // Checking the file first keeps getReadableDatabase from creating a new, empty database,
        // in which the SELECT would find no table.
        if (databaseExists()) {
            Log.i(logTag, " Database Exist");
            SQLiteDatabase readableDatabase = this.getReadableDatabase();

            String selectQuery = "SELECT * FROM " + tableName;

            cursor = readableDatabase.rawQuery(selectQuery, null);
            Log.i(logTag, "cursor count "+cursor.getCount());
            readableDatabase.close();
        }
        return cursor;
    }
    @Override
    public synchronized void close(){
        if(database != null)
            database.close();
        super.close();
    }

}
