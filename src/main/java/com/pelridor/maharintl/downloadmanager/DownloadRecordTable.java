/*
 * Extends the download library's SQLite table with id, title, image and date columns so that a
 * DownloadRecord survives being saved and reloaded. On insert it adds those values to the base
 * row. On load it reads them back and wraps the base mission in a new DownloadRecord.
 */
package com.pelridor.maharintl.downloadmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;

public class DownloadRecordTable extends zlc.season.rxdownload3.database.SQLiteActor {
    private String imageColumn = "img";
    private String titleColumn = "title";
    private String dateColumn = "date";
    private String idColumn = "id";
    private String titleEnColumn = "title_en";


    public DownloadRecordTable(Context context) {
        super(context);
    }

    @Override
    public ContentValues onCreate(RealMission m) {
        ContentValues values = super.onCreate(m);
        // Missions that are not DownloadRecords get only the base columns, leaving the extra ones
        // null.
        if (m.getActual() instanceof DownloadRecord) {
            DownloadRecord dt = (DownloadRecord) m.getActual();
            values.put(idColumn, dt.getId());
            values.put(titleColumn, dt.getTitle());
            values.put(imageColumn, dt.getImage());
            values.put(dateColumn, dt.getDate());


        }
        return values;
    }

    @Override
    public String provideCreateSql() {
        // The table has twelve columns: the eight base columns in the library's order, then id,
        // title, image and date. Tag is the primary key.
        return String.format(
                "CREATE TABLE %s (\n" +
                        "%s TEXT PRIMARY KEY NOT NULL,\n" +
                        "%s TEXT NOT NULL,\n" +
                        "%s TEXT,\n" +
                        "%s TEXT,\n" +
                        "%s INTEGER,\n" +
                        "%s TEXT,\n" +
                        "%s TEXT,\n" +
                        "%s INTEGER,\n" +
                        "%s TEXT,\n" +
                        "%s TEXT,\n" +
                        "%s TEXT,\n" +
                        "%s TEXT" +
                        ")",
                getTABLE_NAME(),
                getTAG(),
                getURL(),
                getSAVE_NAME(),
                getSAVE_PATH(),
                getRANGE_FLAG(),
                getCURRENT_SIZE(),
                getTOTAL_SIZE(),
                getSTATUS_FLAG(),
                idColumn,
                titleColumn,
                imageColumn,
                dateColumn
        );
    }

    @Override
    public Mission onGetAllMission(Cursor cursor) {
        Mission baseRecord = super.onGetAllMission(cursor);
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, such as in
        // a table created without the extra columns.
        String id = cursor.getString(cursor.getColumnIndexOrThrow(idColumn));
        String title = cursor.getString(cursor.getColumnIndexOrThrow(titleColumn));
        String image = cursor.getString(cursor.getColumnIndexOrThrow(imageColumn));
        String date = cursor.getString(cursor.getColumnIndexOrThrow(dateColumn));
        String img;
        // A null or empty image becomes the text "no img"; for example, an image of "" yields a
        // record whose image is "no img". Note is not read, so a reloaded record's English title
        // is empty.
        if(image != null && !image.isEmpty()) {
            img = image;
        }else {
            img = "no img";
        }



        DownloadRecord record = new DownloadRecord(baseRecord, id, title, img, date);


        return record;
    }
}
