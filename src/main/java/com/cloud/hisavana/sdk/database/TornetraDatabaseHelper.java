/*
 * Manages a local SQLite database with three tables: code seat records keyed by seat id, ad
 * records with an auto-increment id, and retry tracking entries keyed by uuid. Creation and
 * upgrade run the same CREATE IF NOT EXISTS statements, so an upgrade only adds missing tables and
 * leaves existing columns unchanged. A downgrade drops all three tables and rebuilds them empty.
 */
package com.cloud.hisavana.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cloud.hisavana.sdk.common.CommonLogger;

public class TornetraDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes existing installs run onUpgrade; lowering it runs onDowngrade,
     * which erases all stored rows.
     */
    private static final int VERSION = 2600;
    private static final String DATABASE_NAME = "tornetra.db";

    public TornetraDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS cloudList(codeSeatId VARCHAR(20) PRIMARY KEY, code_seat_bean TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS adList(_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_creative_id VARCHAR(20), codeSeatId VARCHAR(20),file_path VARCHAR(20),price DOUBLE,ad_bean TEXT);");
	    db.execSQL("CREATE TABLE IF NOT EXISTS retry_tracking_table(uuid TEXT NOT NULL, create_time INTEGER,retry_times INTEGER,tracking_data TEXT,md5 TEXT,PRIMARY KEY (uuid))");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CommonLogger.getInstance().d("TornetraDatabaseHelper", "onDowngrade");
        // Any failure while dropping or recreating is logged and swallowed, so opening the
        // database does not throw.
        try {
            db.execSQL("DROP TABLE IF EXISTS cloudList");
            db.execSQL("DROP TABLE IF EXISTS adList");
	        db.execSQL("DROP TABLE IF EXISTS retry_tracking_table");
            onCreate(db);
        } catch (Throwable throwable) {
            CommonLogger.getInstance().d("TornetraDatabaseHelper", Log.getStackTraceString(throwable));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CommonLogger.getInstance().d("TAG", "onUpgrade");
        // These statements must stay identical to onCreate, because existing installs build
        // missing tables only through this path.
        db.execSQL("CREATE TABLE IF NOT EXISTS cloudList(codeSeatId VARCHAR(20) PRIMARY KEY, code_seat_bean TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS adList(_id INTEGER PRIMARY KEY AUTOINCREMENT,ad_creative_id VARCHAR(20), codeSeatId VARCHAR(20),file_path VARCHAR(20),price DOUBLE,ad_bean TEXT);");
	    db.execSQL("CREATE TABLE IF NOT EXISTS retry_tracking_table(uuid TEXT NOT NULL, create_time INTEGER,retry_times INTEGER,tracking_data TEXT,md5 TEXT,PRIMARY KEY (uuid))");
    }
}
