package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 路径工具类
 */
public final class PathUtils {

    /**
     * A readable file path for the uri: the path itself for a file uri, the media DATA column for a
     * content uri that has one, and otherwise a copy of the content in the cache folder "picked".
     * Never null; an unreadable uri gives a path that does not exist.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return "";
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            return path == null ? "" : path;
        }
        String dataPath = queryDataColumn(context, uri);
        if (StringUtils.isNotEmpty(dataPath) && new File(dataPath).canRead()) {
            return dataPath;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // Providers without a DATA column fall back to copying.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (StringUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(new File(context.getCacheDir(), "picked"), name.replace('/', '_').replace(':', '_'));
        FileUtils.ensureParentDir(file);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                FileUtils.copyStream(in, new FileOutputStream(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            FileUtils.closeQuietly(in);
        }
        return file.getAbsolutePath();
    }
}
