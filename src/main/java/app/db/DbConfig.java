package app.db;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its SQLite files: the directory in which DbHelper opens each DAO's database,
 * and into which FileUtils.copyDatabase copies the asset databases (Area.db, School.db).
 */
public class DbConfig {

    public static File getDatabaseDir(Context context) {
        File dir = context.getDatabasePath("database").getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
