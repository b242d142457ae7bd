package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;
import app.util.PrefUtils;

import com.zalnotia.meeu.network.bean.base.GetAreaRes.DataBean;

import java.util.ArrayList;

/**
 * Countries, provinces, cities and districts, read from Area.db, which FileUtils.copyDatabase
 * copies from assets/database. One table Area; Level 0 is a country, 1 a province, 2 a city and 3 a
 * district, and Pid is the id of the area one level up. ChildCount starts NULL and is filled in
 * the first time a screen counts an area's children.
 */
public class AreaDatabase extends BaseDao {

    public static volatile AreaDatabase instance;

    public AreaDatabase(Context context) {
        super();
        this.dbHelper = new DbHelper(context, this, false);
    }

    public static AreaDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AreaDatabase.class) {
                if (instance == null) {
                    instance = new AreaDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Area(ID INTEGER PRIMARY KEY NOT NULL,Name TEXT,Code TEXT," +
                    "NameTraditional TEXT,NameEn TEXT,NamePinyin TEXT,Pid INTEGER,Level INTEGER,ChildCount INTEGER);");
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
        return "Area.db";
    }

    /**
     * True once the asset copy has succeeded (preference AreaDataReady) and the file holds areas.
     */
    public boolean isDataReady() {
        if (!PrefUtils.getBoolean3(dbHelper.getContext(), "AreaDataReady")) {
            return false;
        }
        return count("Area", null) > 0;
    }

    public boolean isInitialized() {
        return isDataReady();
    }

    // -------------------- 单个地区 --------------------

    /**
     * The area with this id, or null when the id is null or unknown.
     */
    public synchronized DataBean findById(Integer id) {
        if (id == null) {
            return null;
        }
        ArrayList<DataBean> areas = queryAreas("SELECT * FROM Area WHERE ID=?;", new String[]{id + ""});
        return areas.isEmpty() ? null : areas.get(0);
    }

    public DataBean getAreaById(Integer id) {
        return findById(id);
    }

    public DataBean queryArea(Integer id) {
        return findById(id);
    }

    public DataBean getCountryById(Integer id) {
        return findById(id);
    }

    /**
     * The highest-level area whose name matches a LIKE pattern such as '%广东%'. Quotes around the
     * pattern are dropped; the pattern is bound as a parameter.
     */
    public synchronized DataBean queryArea(String likePattern) {
        if (likePattern == null) {
            return null;
        }
        String pattern = likePattern.trim();
        if (pattern.length() >= 2 && pattern.startsWith("'") && pattern.endsWith("'")) {
            pattern = pattern.substring(1, pattern.length() - 1);
        }
        ArrayList<DataBean> areas = queryAreas("SELECT * FROM Area WHERE Name LIKE ? ORDER BY Level ASC, ID ASC LIMIT 1;",
                new String[]{pattern});
        return areas.isEmpty() ? null : areas.get(0);
    }

    // -------------------- 列表 --------------------

    /**
     * The countries other than China (id 1), whose provinces getProvinces lists.
     */
    public synchronized ArrayList<DataBean> getCountries() {
        return queryAreas("SELECT * FROM Area WHERE Level=0 AND ID<>? ORDER BY ID ASC;", new String[]{"1"});
    }

    /**
     * China's provinces: the level-1 areas under China (id 1).
     */
    public synchronized ArrayList<DataBean> getProvinces() {
        return queryAreas("SELECT * FROM Area WHERE Level=1 AND Pid=? ORDER BY ID ASC;", new String[]{"1"});
    }

    /**
     * The areas one level below area; empty for a null area or one without an id.
     */
    public synchronized ArrayList<DataBean> getChildren(DataBean area) {
        if (area == null || area.id == null) {
            return new ArrayList<DataBean>();
        }
        return queryAreas("SELECT * FROM Area WHERE Pid=? ORDER BY ID ASC;", new String[]{area.id + ""});
    }

    public ArrayList<DataBean> queryChildren(DataBean area) {
        return getChildren(area);
    }

    public synchronized int countChildren(DataBean area) {
        if (area == null || area.id == null) {
            return 0;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM Area WHERE Pid=?;", new String[]{area.id + ""});
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }
        return 0;
    }

    /**
     * Stores area.childCount, so later loads read it instead of counting again.
     */
    public synchronized boolean saveChildCount(DataBean area) {
        if (area == null || area.id == null) {
            return false;
        }
        return super.executeSql("UPDATE Area SET ChildCount=? WHERE ID=?;", new Object[]{area.childCount, area.id});
    }

    public boolean updateArea(DataBean area) {
        return saveChildCount(area);
    }

    // -------------------- 辅助方法 --------------------

    public final synchronized ArrayList<DataBean> queryAreas(String sql, String[] args) {
        ArrayList<DataBean> areas = new ArrayList<DataBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            while (cursor != null && cursor.moveToNext()) {
                areas.add(readRow(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }
        return areas;
    }

    /**
     * A NULL ChildCount reads as -1: not counted yet.
     */
    public final DataBean readRow(Cursor cursor) {
        DataBean area = new DataBean();
        area.id = cursor.getInt(cursor.getColumnIndex("ID"));
        area.name = cursor.getString(cursor.getColumnIndex("Name"));
        area.codeX = cursor.getString(cursor.getColumnIndex("Code"));
        area.nameTraditional = cursor.getString(cursor.getColumnIndex("NameTraditional"));
        area.nameEn = cursor.getString(cursor.getColumnIndex("NameEn"));
        area.namePinyin = cursor.getString(cursor.getColumnIndex("NamePinyin"));
        area.pid = cursor.getInt(cursor.getColumnIndex("Pid"));
        area.level = cursor.getInt(cursor.getColumnIndex("Level"));
        int childCountIndex = cursor.getColumnIndex("ChildCount");
        area.childCount = cursor.isNull(childCountIndex) ? -1 : cursor.getInt(childCountIndex);
        return area;
    }
}
