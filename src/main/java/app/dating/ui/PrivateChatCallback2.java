/*
 * Bridges the report dialog to the private chat screen: confirming the dialog makes the activity
 * play its result animation.
 */
package app.dating.ui;

import app.home.presenter.ReportDialog;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class PrivateChatCallback2 implements ReportDialog.ReportDialogListener {
    public final PrivateChatActivity activity;

    public PrivateChatCallback2(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showResultAnim();
    }
}
