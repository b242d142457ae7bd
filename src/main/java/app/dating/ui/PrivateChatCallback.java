package app.dating.ui;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

/**
 * Maps the three MessageOptionsDialog options to clearing history, blocking messages and reporting
 * the user.
 */
public class PrivateChatCallback implements MessageOptionsDialog.OptionListener {

    public final PrivateChatActivity activity;

    public PrivateChatCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction() {
        activity.clearHistory();
    }

    @Override
    public void onSecondAction() {
        activity.blockMessages();
    }

    @Override
    public void onThirdAction() {
        activity.reportUser();
    }
}
