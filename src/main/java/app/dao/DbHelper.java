package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database file of one DAO. Name, version, table creation and upgrades all come from the
 * DAO, so every DAO keeps its own .db file in DbConfig.getDatabaseDir.
 */
public class DbHelper extends SQLiteOpenHelper {

    public final Context context;
    public final BaseDao dao;

    /**
     * True for databases holding the signed-in user's data; false for the shared reference data
     * (schools, professions) that is the same for every account.
     */
    public final boolean userData;

    public DbHelper(Context context, BaseDao dao) {
        this(context, dao, true);
    }

    public DbHelper(Context context, BaseDao dao, boolean userData) {
        super(context, dao.getDatabaseName(), null, dao.getVersion());
        this.context = context;
        this.dao = dao;
        this.userData = userData;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dao.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dao.onUpgrade(db, oldVersion, newVersion);
    }
}
