/*
 * A runnable posted to the UI thread by a failing download thread. It shows the update-failed
 * toast using the application context.
 */
package app.home.presenter;

import app.util.ToastUtils;

import com.zalnotia.meeu.R;

public class ToastRunnable implements Runnable {
    public final ApkDownloadThread thread;

    public ToastRunnable(ApkDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        ToastUtils.showToast(thread.context.getApplicationContext(), R.string.update_failed);
    }
}
