package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs in app.dao.relation. Each DAO owns one database file, opened through dbHelper,
 * and describes it here: its name (getDatabaseName, or getDbName), version, table creation and
 * upgrades. The helpers below open the database, run one statement and close it again; they never
 * throw, but report failure as false, 0 or no rows.
 */
public abstract class BaseDao {

    public DbHelper dbHelper;

    public abstract int getVersion();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * The database file name. A DAO overrides either this or getDbName.
     */
    public String getDatabaseName() {
        return getDbName();
    }

    public String getDbName() {
        return null;
    }

    // -------------------- 语句 --------------------

    /**
     * Runs one statement with its bind arguments (null for none). True when it ran without error.
     */
    public synchronized boolean execute(String sql, Object[] args) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (args == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase(db);
        }
    }

    public boolean execSql(String sql, Object[] args) {
        return execute(sql, args);
    }

    public boolean executeSql(String sql, Object[] args) {
        return execute(sql, args);
    }

    // -------------------- 查询 --------------------

    /**
     * Number of rows of table matching where, an SQL condition written by the DAO. 0 on error.
     */
    public synchronized int count(String table, String where) {
        String sql = "SELECT COUNT(*) FROM " + quote(table)
                + (where != null && where.length() > 0 ? " WHERE " + where : "") + ";";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
            closeDatabase(db);
        }
        return 0;
    }

    public synchronized boolean tableExists(String table) {
        return hasResult("SELECT name FROM sqlite_master WHERE type='table' AND name=?;",
                new String[]{table});
    }

    /**
     * True when the query returns at least one row.
     */
    public synchronized boolean hasResult(String sql, String[] args) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            return cursor != null && cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(cursor);
            closeDatabase(db);
        }
    }

    /**
     * True when a row of table has value in column. A null value matches nothing.
     */
    public synchronized boolean hasRecord(String table, String column, String value) {
        if (value == null) {
            return false;
        }
        return hasResult("SELECT 1 FROM " + quote(table) + " WHERE " + quote(column) + "=? LIMIT 1;",
                new String[]{value});
    }

    public boolean existsByColumn(String table, String column, String value) {
        return hasRecord(table, column, value);
    }

    // -------------------- 删除 --------------------

    /**
     * Deletes the rows of table whose column equals value. True when the statement ran.
     */
    public synchronized boolean delete(String table, String column, String value) {
        if (value == null) {
            return false;
        }
        return execute("DELETE FROM " + quote(table) + " WHERE " + quote(column) + "=?;",
                new Object[]{value});
    }

    public boolean deleteByColumn(String table, String column, String value) {
        return delete(table, column, value);
    }

    public boolean deleteWhere(String table, String column, String value) {
        return delete(table, column, value);
    }

    /**
     * Empties every table of this DAO's database; the tables themselves stay.
     */
    public synchronized void clearAll() {
        List<String> tables = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' "
                    + "AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata';", null);
            while (cursor != null && cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
            closeQuietly(cursor);
            cursor = null;
            for (String table : tables) {
                db.execSQL("DELETE FROM " + quote(table) + ";");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
            closeDatabase(db);
        }
    }

    // -------------------- 关闭 --------------------

    public void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public void closeQuietly(SQLiteDatabase db) {
        try {
            closeDatabase(db);
        } catch (Exception ignored) {
        }
    }

    public void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Quotes a table or column name as an SQL identifier.
     */
    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
