/*
 * A background thread that downloads an APK while the given progress dialog shows progress. It
 * then waits two seconds, starts the install and closes the dialog. On any exception it logs,
 * posts a failure toast, closes the dialog and, when finishOnError is set, finishes the activity.
 * The error path casts the context to Activity.
 */
package app.home.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.util.FileUtils;
import app.util.Logger;

import java.io.File;

public final class ApkDownloadThread extends Thread {
    public final String apkUrl;
    public final Context context;
    public final ProgressDialog progressDialog;
    public final boolean finishOnError;

    public ApkDownloadThread(String apkUrl, ProgressDialog progressDialog, Context context, boolean finishOnError) {
        this.apkUrl = apkUrl;
        this.progressDialog = progressDialog;
        this.context = context;
        this.finishOnError = finishOnError;
    }

    @Override
    public void run() {
        try {
            File apkFile = FileUtils.downloadApk(apkUrl, progressDialog);
            Thread.sleep(2000);
            ApkInstaller.install(apkFile, context);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(e.toString());
            ((Activity) context).runOnUiThread(new ToastRunnable(this));
            progressDialog.dismiss();
            if (finishOnError) {
                ((Activity) context).finish();
            }
        }
    }

}
