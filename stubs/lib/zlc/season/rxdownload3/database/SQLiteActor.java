// Part of the small RxDownload3 replacement: keeps missions in the SQLite database "RxDownload.db", table
// "missions" (the app's DownloadRecordTable extends it with more columns; DownloadDatabaseHelper reads it).
package zlc.season.rxdownload3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Deleted;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;

public class SQLiteActor {

    private static final String DATABASE_NAME = "RxDownload.db";
    // The app's DownloadDatabaseHelper opens the same file as version 2.
    private static final int DATABASE_VERSION = 2;

    private final String TABLE_NAME = "missions";
    private final String TAG = "tag";
    private final String URL = "url";
    private final String SAVE_NAME = "save_name";
    private final String SAVE_PATH = "save_path";
    private final String RANGE_FLAG = "range_flag";
    private final String CURRENT_SIZE = "current_size";
    private final String TOTAL_SIZE = "total_size";
    private final String STATUS_FLAG = "status_flag";

    private final SQLiteOpenHelper helper;

    public SQLiteActor(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(provideCreateSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // The file may have been made by another helper that creates no table.
                try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                        new String[]{TABLE_NAME})) {
                    if (!cursor.moveToFirst()) {
                        db.execSQL(provideCreateSql());
                    }
                }
            }
        };
    }

    /**
     * Opens (and when new, creates) the database.
     */
    public void init() {
        helper.getWritableDatabase();
    }

    public String getTABLE_NAME() {
        return TABLE_NAME;
    }

    public String getTAG() {
        return TAG;
    }

    public String getURL() {
        return URL;
    }

    public String getSAVE_NAME() {
        return SAVE_NAME;
    }

    public String getSAVE_PATH() {
        return SAVE_PATH;
    }

    public String getRANGE_FLAG() {
        return RANGE_FLAG;
    }

    public String getCURRENT_SIZE() {
        return CURRENT_SIZE;
    }

    public String getTOTAL_SIZE() {
        return TOTAL_SIZE;
    }

    public String getSTATUS_FLAG() {
        return STATUS_FLAG;
    }

    /**
     * The SQL that creates the table.
     */
    public String provideCreateSql() {
        return "CREATE TABLE " + TABLE_NAME + " (\n"
                + TAG + " TEXT PRIMARY KEY NOT NULL,\n"
                + URL + " TEXT NOT NULL,\n"
                + SAVE_NAME + " TEXT,\n"
                + SAVE_PATH + " TEXT,\n"
                + RANGE_FLAG + " INTEGER,\n"
                + CURRENT_SIZE + " TEXT,\n"
                + TOTAL_SIZE + " TEXT,\n"
                + STATUS_FLAG + " INTEGER)";
    }

    /**
     * The row inserted for a new mission.
     */
    public ContentValues onCreate(RealMission mission) {
        ContentValues values = progress(mission);
        values.put(TAG, mission.getActual().getTag());
        values.put(URL, mission.getActual().getUrl());
        return values;
    }

    /**
     * The columns that change while a mission runs: where it is saved, its sizes and its status.
     */
    private ContentValues progress(RealMission mission) {
        ContentValues values = new ContentValues();
        Mission actual = mission.getActual();
        values.put(SAVE_NAME, actual.getSaveName());
        values.put(SAVE_PATH, actual.getSavePath());
        values.put(RANGE_FLAG, rangeFlag(actual));
        values.put(CURRENT_SIZE, String.valueOf(mission.getStatus().getDownloadSize()));
        values.put(TOTAL_SIZE, String.valueOf(mission.getStatus().getTotalSize()));
        values.put(STATUS_FLAG, flag(mission.getStatus()));
        return values;
    }

    /**
     * The mission a row describes.
     */
    public Mission onGetAllMission(Cursor cursor) {
        int rangeIndex = cursor.getColumnIndexOrThrow(RANGE_FLAG);
        Boolean rangeFlag = cursor.isNull(rangeIndex) ? null : cursor.getInt(rangeIndex) == 1;
        return new Mission(
                cursor.getString(cursor.getColumnIndexOrThrow(URL)),
                cursor.getString(cursor.getColumnIndexOrThrow(SAVE_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(SAVE_PATH)),
                rangeFlag,
                cursor.getString(cursor.getColumnIndexOrThrow(TAG)));
    }

    private static Integer rangeFlag(Mission mission) {
        return mission.getRangeFlag() == null ? null : mission.getRangeFlag() ? 1 : 0;
    }

    public synchronized boolean isExists(RealMission mission) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, new String[]{TAG}, TAG + "=?",
                new String[]{mission.getActual().getTag()}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public synchronized void create(RealMission mission) {
        helper.getWritableDatabase().insert(TABLE_NAME, null, onCreate(mission));
    }

    /**
     * Gives the mission its stored sizes and status flag; false when it has no row.
     */
    public synchronized boolean read(RealMission mission) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME,
                new String[]{SAVE_NAME, SAVE_PATH, CURRENT_SIZE, TOTAL_SIZE, STATUS_FLAG}, TAG + "=?",
                new String[]{mission.getActual().getTag()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return false;
            }
            Mission actual = mission.getActual();
            if (actual.getSaveName().isEmpty() && cursor.getString(0) != null) {
                actual.setSaveName(cursor.getString(0));
            }
            if (actual.getSavePath().isEmpty() && cursor.getString(1) != null) {
                actual.setSavePath(cursor.getString(1));
            }
            Status sizes = new Status(parse(cursor.getString(2)), parse(cursor.getString(3)), false);
            int flag = cursor.isNull(4) ? 0 : cursor.getInt(4);
            // A download that was running when the process ended is stopped now.
            mission.setStatus(flag == 6 ? new Succeed(sizes) : flag == 5 ? new Failed(sizes, null)
                    : flag >= 2 && flag <= 4 ? new Suspend(sizes) : new Normal(sizes));
            return true;
        }
    }

    private static int flag(Status status) {
        return status instanceof Waiting ? 2 : status instanceof Downloading ? 3 : status instanceof Suspend ? 4
                : status instanceof Failed ? 5 : status instanceof Succeed ? 6 : status instanceof Deleted ? 7 : 1;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void update(RealMission mission) {
        helper.getWritableDatabase().update(TABLE_NAME, progress(mission), TAG + "=?",
                new String[]{mission.getActual().getTag()});
    }

    public synchronized void delete(RealMission mission) {
        helper.getWritableDatabase().delete(TABLE_NAME, TAG + "=?", new String[]{mission.getActual().getTag()});
    }

    public synchronized List<Mission> getAllMission() {
        List<Mission> missions = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                missions.add(onGetAllMission(cursor));
            }
        }
        return missions;
    }
}
