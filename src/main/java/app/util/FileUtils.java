/*
 * Static helpers for local files and streams: recursive deletion, reading text from readers, files
 * and assets, writing and copying files, copying a bundled database out of assets, and downloading
 * an APK with progress. Text reads funnel into readAll and byte copies into copyStream. Both close
 * the streams they are given through the closeQuietly overloads, so callers hand over ownership
 * and must not reuse those streams. Most failures are printed and turned into null or false;
 * downloadApk instead lets its exceptions reach the caller.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import com.zalnotia.meeu.MyApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import app.db.DbConfig;

/**
 * 文件工具类
 */
public final class FileUtils {
    /**
     * 删除文件、目录(含子目录)
     */
    public static void deleteRecursively(File file) {
        if (file == null) return;
        if (!file.exists()) return;

        // Children are deleted first because File.delete fails on a directory that still has
        // entries.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles yields null when the directory cannot be read, and the delete below then
            // fails for a non-empty directory.
            if (files != null) {
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
        }

        // The boolean result is ignored, so an entry that cannot be removed stays in place without
        // notice.
        file.delete();
    }

    /**
     * 读取全部内容，行之间不保留换行符；读取失败返回null
     */
    public static String readAll(Reader reader) {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // The wrapper closes the caller's reader in finally. Example: input "a\nb\n" yields
            // "ab".
            bufferedReader = new BufferedReader(reader);
            String line;
            while (true) {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(bufferedReader);
        }
    }

    /**
     * 确保文件的父级目录（单级或多级）同时存在
     *
     * @param file 文件
     */
    public static boolean ensureParentDir(File file) {
        File parent = file.getParentFile();
        // mkdirs creates every missing level, e.g. both a/ and a/b/ for a/b/c.txt; an existing
        // parent returns true without checking that it is a directory.
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读文件
     */
    public static String readFile(File file) {
        if (!fileExists(file)) {
            return null;
        }

        try {
            // FileReader decodes with the platform default charset. Opening can still fail if the
            // path is a directory or vanished after the existence check.
            return readAll(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读Asset
     */
    public static String readAsset(Context context, String fileName) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);
            return readAll(new InputStreamReader(inputStream));
        } catch (IOException e) {
            Logger.log(e.toString());
            return null;
        }
    }

    /**
     * 写内容到文件
     *
     * @param content 内容
     * @param file    文件
     * @return true：写入成功，false：写入失败
     */
    public static boolean writeFile(String content, File file) {
        if (!ensureParentDir(file)) {
            return false;
        }

        BufferedWriter bufferedWriter = null;
        try {
            // FileWriter truncates any existing content, so the file ends up holding exactly the
            // given content.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(bufferedWriter);
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean copyFile(File src, File dest) {
        if (!fileExists(src)) {
            return false;
        }
        if (!ensureParentDir(dest)) {
            return false;
        }
        try {
            // Both streams pass to copyStream, which closes them; an existing dest is truncated
            // and overwritten.
            return copyStream(new FileInputStream(src), new FileOutputStream(dest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从assets/database复制数据库文件到数据库目录，已存在则覆盖
     */
    public static boolean copyDatabase(String name) {
        // The application instance supplies the context, so the caller does not need to pass one.
        ContextWrapper context = MyApplication.getInstance();

        File destFile = new File(DbConfig.getDatabaseDir(context), name);
        if (destFile.exists()) {
            destFile.delete();
        }
        if (!ensureParentDir(destFile)) {
            return false;
        }

        try {
            // Reads assets/database/<name>; e.g. name "user.db" copies assets/database/user.db
            // into the DbConfig database directory under the same name.
            return copyStream(context.getAssets().open("database/" + name), new FileOutputStream(destFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 复制输入流到输出流
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(in);
            bufferedOutputStream = new BufferedOutputStream(out);
            // Copies in 1024-byte chunks. read returns -1 only at end of input, so true means the
            // whole source was written.
            byte[] buffer = new byte[1024];
            int bytes;
            while ((bytes = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, bytes);
                // Flushing each chunk pushes it through to out at once instead of waiting for the
                // buffer to fill.
                bufferedOutputStream.flush();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(bufferedInputStream);
            closeQuietly(bufferedOutputStream);
        }
    }

    /**
     * Null-tolerant close whose failure is printed, not thrown, so an error from close in a
     * finally block cannot replace the method's own return value or exception; the three overloads
     * below behave the same.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(Reader reader) {
        if (reader == null) {
            return;
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(Writer writer) {
        if (writer == null) {
            return;
        }

        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载APK，没有外部存储时返回null
     */
    public static File downloadApk(String apkUrl, ProgressDialog progressDialog) throws Exception{
        File file = null;
        String fileName = new StringBuilder().append("meeu").append("").append(".apk").toString();
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, no connection is made and null is returned.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            //获取网络输入流
            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // The dialog counts kilobytes: a 5,242,880-byte body gives a maximum of 5120. The
            // progress below divides the running total by 1024 the same way, so the bar fills as
            // the last chunk arrives.
            progressDialog.setMax(conn.getContentLength() / 1024);
            try {
            inputStream = conn.getInputStream();
            // A fixed file name in the app-specific external files directory means each download
            // replaces the previous one.
            file = new File(MyApplication.getInstance().getExternalFilesDir(null), fileName);
            fileOutputStream = new FileOutputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int len;
            int total=0;
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                total += len;
                //使用ProgressDialog的setProgress设置进度
                int progress = (int) (total/1024);
                progressDialog.setProgress(progress);

            }
            fileOutputStream.close();
            bufferedInputStream.close();
            inputStream.close();
            } finally {
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
                // The finally block releases the streams and the connection even when reading
                // throws; the exception still propagates to the caller.
                conn.disconnect();
            }
        }
    return file ;

    }

}
