/*
 * Keeps a local set of blocked user ids, one row per id, in a database of its own opened through a
 * DbHelper marked as user data. Ids are written as text and read back as longs, and each call
 * opens the database and closes it again.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;
import app.util.NumberUtils;

import java.util.ArrayList;

/**
 * Ids of the users the signed-in user has blocked, kept in Blacklist.db. Blocking adds an id,
 * unblocking removes it, and BlacklistActivity brings it in line with the server's list.
 */
public class BlacklistRepository extends BaseDao {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile BlacklistRepository instance;

    public BlacklistRepository(Context context) {
        super();
        this.dbHelper = new DbHelper(context, this);
    }

    public static BlacklistRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (BlacklistRepository.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an activity.
                    instance = new BlacklistRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // UserId as primary key lets the REPLACE in add overwrite a repeated id; AddTime holds
            // System.currentTimeMillis as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS Blacklist(UserId TEXT PRIMARY KEY NOT NULL,AddTime TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getDatabaseName() {
        return "Blacklist.db";
    }

    /**
     * Adding an id already stored keeps one row. A null id stores nothing.
     */
    public synchronized boolean add(Long userId) {
        if (userId == null) {
            return false;
        }
        // Adding an id again refreshes its AddTime, so that id moves to the end of the getAllIds
        // order.
        return super.execute("REPLACE INTO Blacklist(UserId,AddTime) VALUES(?,?);",
                new Object[]{NumberUtils.toStringOrNull(userId), System.currentTimeMillis() + ""});
    }

    public boolean addId(Long userId) {
        return add(userId);
    }

    public synchronized boolean removeId(Long userId) {
        if (userId == null) {
            return false;
        }
        // True when the DELETE ran, even if no row held the id.
        return super.delete("Blacklist", "UserId", NumberUtils.toStringOrNull(userId));
    }

    public boolean unblock(Long userId) {
        return removeId(userId);
    }

    /**
     * Every stored id, oldest first; never null.
     */
    public synchronized ArrayList<Long> getAllIds() {
        ArrayList<Long> ids = new ArrayList<Long>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT UserId FROM Blacklist ORDER BY AddTime ASC;", null);
            while (cursor != null && cursor.moveToNext()) {
                // If a read fails, the ids read so far are still returned.
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
            closeDatabase(db);
        }
        return ids;
    }
}
