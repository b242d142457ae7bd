/*
 * Static helpers that download an update APK and hand it to the system installer. downloadApk
 * shows a horizontal progress dialog that cannot be cancelled, then starts an ApkDownloadThread,
 * which later calls install. install builds an ACTION_VIEW intent for the file. On Android O and
 * later, if the app may not request installs, the unknown-sources settings screen is opened first.
 */
package app.home.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import app.util.Logger;

import com.zalnotia.meeu.R;

import java.io.File;

public class ApkInstaller {

    public static void install(File apkFile, Context context) {
        startInstallIntent(apkFile, context);
    }

    /**
     * 启动安装的intent
     */
    public static void startInstallIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without the permission its settings open too; the installer started below waits for it.
            if (!canRequestInstall(context)) {
                Intent installIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                context.startActivity(installIntent);
            }
        }

        // From Android N onward, file URIs cannot be passed to other apps. The file is therefore
        // exposed through the FileProvider authority with a temporary read grant. Older versions
        // use the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(context,
                    "com.zalnotia.meeu.fileprovider", file);
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }


    public static void downloadApk(Context context, String downloadUrl, boolean finishOnError) {
        Logger.log("downloadUrl=" + downloadUrl);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为横幅
        progressDialog.setMessage(context.getString(R.string.update_loading));
        progressDialog.setCancelable(false);//设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);//设置在点击Dialog外是否取消Dialog进度条
        // The dialog is shown before the thread starts, so the thread's progress updates and its
        // dismiss act on a visible dialog.
        progressDialog.show();
        ApkDownloadThread apkDownloadThread = new ApkDownloadThread(downloadUrl, progressDialog, context, finishOnError);
        apkDownloadThread.start();
    }

    /**
     * Returns false for a null context. canRequestPackageInstalls exists only from API 26, and the
     * caller shown checks the SDK level before calling it.
     */
    public static boolean canRequestInstall(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }
}
