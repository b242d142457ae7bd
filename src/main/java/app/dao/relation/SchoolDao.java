/*
 * Holds a school directory in its own database and answers name searches over it. isDataReady
 * judges from a preference flag and the database file size whether the data is loaded.
 * searchByName turns the typed name into a loose LIKE pattern and hands it to querySchools, which
 * maps each row to a School.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;
import app.util.Logger;
import app.util.PrefUtils;
import app.util.StringUtils;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.School;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SchoolDao extends BaseDao {

    public static volatile SchoolDao instance;

    public SchoolDao(Context context) {
        super();
        this.dbHelper = new DbHelper(context, this, false);
    }

    public static SchoolDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SchoolDao.class) {
                if (instance == null) {
                    instance = new SchoolDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS School(ID TEXT PRIMARY KEY NOT NULL,SchoolName TEXT,SchoolShortName TEXT," +
                    "Country TEXT,Province TEXT);");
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
     * This method is not synchronized, unlike the query methods.
     */
    public boolean isDataReady() {
        SQLiteDatabase tempWdb = null;
        try {
            tempWdb = dbHelper.getReadableDatabase();
            // Both conditions must hold: the "SchoolDataReady" preference is true and the database
            // file is larger than 400000 bytes. A file of 400000 bytes or less counts as not ready
            // even when the flag is set.
            boolean b1 = PrefUtils.getBoolean3(MyApplication.getInstance(), "SchoolDataReady");
            // The size checked is that of the file behind the opened database, located through
            // getPath.
            File f = new File(tempWdb.getPath());
            if (b1 && f.length() > 400000) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(tempWdb);
        }
        return false;
    }

    public synchronized List<School> searchByName(String schoolName) {
        List<School> er = null;
        if (StringUtils.isEmpty(schoolName)) {
            // A name that StringUtils.isEmpty treats as empty returns null, not an empty list.
            return er;
        } else {
            // A % goes before and after each character, so "ab" becomes "%a%b%". That matches any
            // name containing a and then b, in that order, with anything between.
            StringBuilder sb = new StringBuilder();
            sb.append("%");
            for (int i = 0; i < schoolName.length(); i++) {
                sb.append(schoolName.substring(i, i + 1));
                sb.append("%");
            }
            Logger.log("queryByLike==" + sb.toString());
            // At most 50 matches are returned. SQLite's LIKE ignores case only for ASCII letters
            // by default.
            String sql = "SELECT * FROM School WHERE SchoolName like ? limit 50";
            String[] args = {sb.toString()};
            ArrayList<School> schools = querySchools(sql, args);
            return schools;
        }
    }

    /**
     * On an exception the stack trace is printed and the schools read so far are returned, so the
     * result is never null.
     */
    public final synchronized ArrayList<School> querySchools(String sql, String args[]) {
        ArrayList<School> schools = new ArrayList<School>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    School s = new School();
                    s.id = cursor.getInt(cursor.getColumnIndex("ID"));
                    s.schoolName = cursor.getString(cursor.getColumnIndex("SchoolName"));
                    s.schoolShortName = cursor.getString(cursor.getColumnIndex("SchoolShortName"));
                    s.country = cursor.getString(cursor.getColumnIndex("Country"));
                    s.province = cursor.getString(cursor.getColumnIndex("Province"));
                    schools.add(s);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }
        return schools;
    }

    @Override
    public String getDatabaseName() {
        return "School.db";
    }
}
