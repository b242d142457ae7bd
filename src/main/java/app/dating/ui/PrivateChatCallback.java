package app.dating.ui;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

/**
 * Maps the three MessageOptionsDialog options to marking the user not suitable, blocking them
 * (after a confirmation) and reporting them.
 */
public class PrivateChatCallback implements MessageOptionsDialog.OptionListener {

    public final PrivateChatActivity activity;

    public PrivateChatCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction() {
        activity.reportNotRight();
    }

    @Override
    public void onSecondAction() {
        activity.showConfirmDialog();
    }

    @Override
    public void onThirdAction() {
        activity.showReportDialog();
    }
}
