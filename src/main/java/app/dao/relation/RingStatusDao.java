/*
 * Keeps ring and shake settings per Type, one row each, in their own database. getStatus both
 * reads a setting and creates its default row on first use. setRing only updates an existing row,
 * so getStatus must have run for a type before setRing can change it.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;

import com.zalnotia.meeu.entity.msg.RingStatus;

public class RingStatusDao extends BaseDao {

    public static volatile RingStatusDao instance;
    public Context appContext;

    public RingStatusDao(Context context) {
        super();
        // The application context is stored, and it is also the context handed to DbHelper.
        appContext = context.getApplicationContext();
        this.dbHelper = new DbHelper(appContext, this);
    }

    public static RingStatusDao getInstance(Context context) {
        if (instance == null) {
            synchronized (RingStatusDao.class) {
                if (instance == null) {
                    instance = new RingStatusDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS RingStatus(Type TEXT PRIMARY KEY NOT NULL,Ring TEXT,Shake TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public int getVersion() {
        return 1;
    }

    public synchronized RingStatus getStatus(String type) {
        RingStatus status = new RingStatus(type);
        String sql = "SELECT * FROM RingStatus WHERE Type=?;";
        String args[] = {type};
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // The database is opened writable because the miss branch below inserts a row.
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToNext()) {
                int ring = cursor.getInt(cursor.getColumnIndex("Ring"));
                int shake = cursor.getInt(cursor.getColumnIndex("Shake"));
                status = new RingStatus(type, ring, shake);
            } else {
                // When no row exists yet, the defaults built by RingStatus(type) are inserted and
                // returned, so later reads and setRing find the row.
                sql = "INSERT INTO RingStatus(Type,Ring,Shake) VALUES(?,?,?);";
                Object args2[] = {status.type, status.ring, status.shake};
                db.execSQL(sql, args2);
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }
        // After an exception the status built so far is returned. That is the default one unless
        // the row had already been read.
        return status;
    }

    public synchronized boolean setRing(String type, int ring) {
        // If getStatus has never run for this type, no row matches and nothing changes.
        String sql = "UPDATE RingStatus SET Ring=? WHERE Type=?;";
        Object args[] = {ring, type};
        return super.executeSql(sql, args);
    }

    @Override
    public String getDatabaseName() {
        return "RingStatus.db";
    }
}
