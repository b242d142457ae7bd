/*
 * Stores per-user settings in their own database, as key-value rows with two flag columns, in the
 * same layout as the public config table. Reads take three forms: the whole row by key, the row by
 * key and Flag1, or just the value with a fallback. Writes replace a whole row by key, and
 * removeConfig deletes one. Every method is synchronized on the shared instance from getInstance.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;

import com.zalnotia.meeu.entity.UserConfig;

public class UserConfigDao extends BaseDao {

    public static volatile UserConfigDao instance;

    public UserConfigDao(Context context) {
        super();
        this.dbHelper = new DbHelper(context, this);
    }

    public static UserConfigDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UserConfigDao.class) {
                if (instance == null) {
                    instance = new UserConfigDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS UserConfig(ConfigKey TEXT PRIMARY KEY NOT NULL,ConfigValue TEXT," +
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
     * Returns null when the key is missing and also when the query throws.
     */
    public synchronized UserConfig getConfig(String configKey) {
        String sql = "SELECT * FROM UserConfig WHERE ConfigKey=?;";
        String args[] = {configKey};
        Cursor cursor = null;
        SQLiteDatabase db = null;
        UserConfig config = null;

        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null
                    && cursor.moveToNext()) {
                config = new UserConfig();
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

    public synchronized String getStringValue(String configKey) {
        // Delegates with "" as the fallback, so a missing key and a failed query both give the
        // empty string.
        return getValueOrDefault(configKey, "");
    }

    public synchronized String getValueOrDefault(String configKey, String defaultValue) {
        String sql = "SELECT ConfigValue FROM UserConfig WHERE ConfigKey=?;";
        String args[] = {configKey};
        SQLiteDatabase db = null;
        // value is overwritten only after a row is found, so the fallback comes back unchanged
        // when no row matches or the query throws.
        String value = defaultValue;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null
                    && cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }
        return value;
    }

    public synchronized void removeConfig(String key) {
        // Deletion goes through the inherited deleteWhere, with ConfigKey as the column matched
        // against key.
        super.deleteWhere("UserConfig", "ConfigKey", key);
    }

    public synchronized UserConfig getConfigByFlag(String configKey, String flag1) {
        // ConfigKey is the primary key, so at most one row can match. A row with the key but a
        // different Flag1 gives null, the same as a missing key.
        String sql = "SELECT * FROM UserConfig WHERE ConfigKey=? AND Flag1=?;";
        String args[] = {configKey, flag1};
        Cursor cursor = null;
        SQLiteDatabase db = null;
        UserConfig config = null;

        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null
                    && cursor.moveToNext()) {
                config = new UserConfig();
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

    public synchronized boolean saveConfig(UserConfig config) {
        if (config != null) {
            // REPLACE swaps the whole row for this key. Fields left null in config overwrite the
            // stored values rather than keeping them.
            String sql = "REPLACE INTO UserConfig(ConfigKey,ConfigValue,Flag1,Flag2) VALUES(?,?,?,?);";
            String args[] = {config.configKey, config.configValue, config.flag1, config.flag2};
            return super.executeSql(sql, args);
        }
        // A null config writes nothing and returns false.
        return false;
    }

    /**
     * Runs the same REPLACE as the other overload, taking the four column values directly so no
     * UserConfig object is needed.
     */
    public synchronized boolean saveConfig(String key, String value, String flag1, String flag2) {
        String sql = "REPLACE INTO UserConfig(ConfigKey,ConfigValue,Flag1,Flag2) VALUES(?,?,?,?);";
        String args[] = {key, value, flag1, flag2};
        return super.executeSql(sql, args);
    }

    @Override
    public String getDatabaseName() {
        return "UserConfig.db";
    }
}
