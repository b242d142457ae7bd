/*
 * Closes the enter-check activity when its dialog is cancelled, so cancelling the dialog also
 * leaves the check screen.
 */
package app.home.presenter;

import android.content.DialogInterface;

import com.zalnotia.meeu.group.common.UserHomePageEnterCheckActivity;

public class EnterCheckCancelListener implements DialogInterface.OnCancelListener {

    public final UserHomePageEnterCheckActivity activity;

    public EnterCheckCancelListener(UserHomePageEnterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
