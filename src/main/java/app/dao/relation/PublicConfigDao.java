/*
 * Stores application-wide settings in their own database as rows keyed by ConfigKey, each with a
 * value and two flag columns. getConfig reads one key back into a PublicConfig and saveConfig
 * writes one. Both are synchronized on the single instance returned by getInstance.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;

import com.zalnotia.meeu.entity.PublicConfig;

public class PublicConfigDao extends BaseDao {

    public static volatile PublicConfigDao instance;

    public PublicConfigDao(Context context) {
        super();
        this.dbHelper = new DbHelper(context, this);
    }

    public static PublicConfigDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PublicConfigDao.class) {
                if (instance == null) {
                    instance = new PublicConfigDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS PublicConfig(ConfigKey TEXT PRIMARY KEY NOT NULL,ConfigValue TEXT," +
                    "Flag1 TEXT,Flag2 TEXT);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Returns null both when no row has the key and when the query throws, so callers cannot tell
     * the two cases apart. configKey is copied from the argument rather than read from the row.
     */
    public synchronized PublicConfig getConfig(String configKey) {
        PublicConfig config = null;
        String sql = "SELECT * FROM PublicConfig WHERE ConfigKey=?;";
        String args[] = {configKey};
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null
                    && cursor.moveToNext()) {
                config = new PublicConfig();
                config.configKey = configKey;
                config.configValue = cursor.getString(cursor.getColumnIndex("ConfigValue"));
                config.flag1 = cursor.getString(cursor.getColumnIndex("Flag1"));
                config.flag2 = cursor.getString(cursor.getColumnIndex("Flag2"));
            }
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }

        return config;
    }

    public synchronized boolean saveConfig(PublicConfig config) {
        if (config != null) {
            // REPLACE deletes any row with the same ConfigKey and inserts the new one. Every
            // column is overwritten, including flags left null in config.
            String sql = "REPLACE INTO PublicConfig(ConfigKey,ConfigValue,Flag1,Flag2) VALUES(?,?,?,?);";
            String args[] = {config.configKey, config.configValue, config.flag1, config.flag2};
            return super.executeSql(sql, args);
        }
        // A null config writes nothing and reports false.
        return false;
    }

    @Override
    public String getDatabaseName() {
        return "PublicConfig.db";
    }
}
