/*
 * Shows interested_toast on the DatingPresenter view, reached through the UploadObserver that
 * posts this runnable to the UI thread.
 */
package app.dating.ui;

import com.zalnotia.meeu.R;

public class ToastRunnable implements Runnable {
    public final UploadObserver owner;

    public ToastRunnable(UploadObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.view.showToast(R.string.interested_toast);
    }
}
