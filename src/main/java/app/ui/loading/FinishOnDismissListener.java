/*
 * Dialog dismiss listener that finishes the given activity when the dialog is dismissed, but only
 * if finishOnDismiss was true at construction; otherwise dismissal leaves the activity open.
 */
package app.ui.loading;

import android.content.DialogInterface;

import com.zalnotia.meeu.base.BaseActivity;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final BaseActivity activity;
    public final boolean finishOnDismiss;

    public FinishOnDismissListener(BaseActivity activity, boolean finishOnDismiss) {
        this.activity = activity;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (finishOnDismiss) {
            activity.finish();
        }
    }
}
