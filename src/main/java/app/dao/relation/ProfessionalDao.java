/*
 * Caches a tree of professional categories in its own SQLite table, where each row points at its
 * parent through ParentId and root rows have ParentId 0. Callers get the shared instance from
 * getInstance, fill the table with replaceAll, then walk the tree downward with
 * getRootProfessionals and getChildrenOf or getChildrenByParentId. Every read goes through
 * queryProfessionals, which turns rows into DataBean objects. All public methods are synchronized
 * on that one instance, so reads and the bulk rewrite never interleave.
 */
package app.dao.relation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.dao.DbHelper;

import com.zalnotia.meeu.network.bean.base.GetProfessionalRes.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Professional表DAO层
 */
public class ProfessionalDao extends BaseDao {

    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built object to any
     * thread.
     */
    public static volatile ProfessionalDao instance;

    public ProfessionalDao(Context context) {
        super();
        this.dbHelper = new DbHelper(context, this, false);
    }

    public static ProfessionalDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ProfessionalDao.class) {
                if (instance == null) {
                    // The application context is kept instead of the caller's, so the cached
                    // instance does not hold on to a short-lived context such as an Activity.
                    instance = new ProfessionalDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Professional(ID TEXT PRIMARY KEY NOT NULL,Name TEXT,ParentId TEXT," +
                    "CreateTime TEXT,ChildCount TEXT);");
        }
    }

    @Override
    public String getDatabaseName() {
        return "Professional.db";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public int getVersion() {
        return 1;
    }

    public synchronized ArrayList<DataBean> getRootProfessionals() {
        // ParentId has TEXT affinity, so the literal 0 is compared as the text '0'. That is how a
        // long 0 written by replaceAll ends up stored.
        String sql = "SELECT * FROM Professional WHERE ParentId=0;";
        return queryProfessionals(sql, null);
    }

    public synchronized ArrayList<DataBean> getChildrenByParentId(long parentId) {
        ArrayList<DataBean> professionals = null;
        String sql = "SELECT * FROM Professional WHERE ParentId=?;";
        // The id is bound as text, for example 12 becomes "12", to match the text stored in
        // ParentId.
        String args[] = {parentId + ""};
        professionals = queryProfessionals(sql, args);

        return professionals;
    }

    /**
     * Only the row whose ID equals professional.id changes. If no row has that id, nothing is
     * written.
     */
    public synchronized boolean updateChildCount(DataBean professional) {
        String sql = "UPDATE Professional SET ChildCount=? WHERE ID=?;";
        Object args[] = {professional.childCount, professional.id};
        return super.executeSql(sql, args);
    }

    public synchronized ArrayList<DataBean> getChildrenOf(DataBean professional) {
        ArrayList<DataBean> professionals = new ArrayList<DataBean>();
        // A null parent yields an empty list without running a query.
        if (professional != null) {
            professionals = getChildrenByParentId(professional.id);
        }
        return professionals;
    }

    /**
     * An exception is swallowed and the rows mapped before it are returned, so a failed read gives
     * an empty or partial list, never null. CreateTime is not read back into the beans.
     */
    public final synchronized ArrayList<DataBean> queryProfessionals(String sql, String args[]) {
        ArrayList<DataBean> professionals = new ArrayList<DataBean>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DataBean p = new DataBean();
                    p.id = cursor.getLong(cursor.getColumnIndex("ID"));
                    p.parentId = cursor.getLong(cursor.getColumnIndex("ParentId"));
                    p.name = cursor.getString(cursor.getColumnIndex("Name"));
                    p.childCount = cursor.getInt(cursor.getColumnIndex("ChildCount"));
                    professionals.add(p);
                }
            }

        } catch (Exception e) {
        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }
        return professionals;
    }

    public synchronized boolean replaceAll(List<DataBean> professionals) {
        // A null or empty list returns true without touching the table, so this call cannot be
        // used to clear it.
        if (professionals != null && professionals.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                // The delete and all inserts share one transaction. If any insert throws, for
                // example on a duplicate ID, setTransactionSuccessful is skipped, endTransaction
                // rolls everything back, the old rows remain and false is returned.
                db.beginTransaction();
                db.execSQL("DELETE FROM Professional;");
                String sql = "INSERT INTO Professional(ID,Name,ParentId,CreateTime,ChildCount) VALUES(?,?,?,?,?);";
                for (DataBean p : professionals) {
                    Object args[] = {p.id, p.name, p.parentId, p.createTime, p.childCount};
                    db.execSQL(sql, args);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still ends the transaction and closes the database before this
                // false reaches the caller.
                return false;
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
            return true;
        }
        return true;
    }

    public synchronized int countChildrenByParentId(long parentId) {
        String sql = "SELECT COUNT(*) FROM Professional WHERE ParentId=?;";
        String args[] = {parentId + ""};
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null
                    && cursor.moveToNext()) {
                // COUNT(*) yields one row, so this normally returns the count. The 0 below is
                // reached only if no row comes back.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning -1 keeps a failed query apart from a parent with no children.
            return -1;
        } finally {
            closeQuietly(cursor);
            closeQuietly(db);
        }
        return 0;
    }

    public synchronized int countChildrenOf(DataBean p) {
        // Unlike getChildrenOf there is no null check here, so p must not be null.
        return countChildrenByParentId(p.id);
    }
}
