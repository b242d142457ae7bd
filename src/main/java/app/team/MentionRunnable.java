package app.team;

import com.zalnotia.meeu.group.team.TeamChatActivity;

import app.util.KeyboardUtils;

public class MentionRunnable implements Runnable {

    public final TeamChatActivity activity;
    public final String nickname;
    public final String userName;

    public MentionRunnable(TeamChatActivity activity, String nickname, String userName) {
        this.activity = activity;
        this.nickname = nickname;
        this.userName = userName;
    }

    @Override
    public void run() {
        // atAccount takes nickname and atName takes userName. The trailing space in atName is what
        // ChatInputWatcher strips to detect a backspace over the mention.
        TeamChatActivity.setAtAccount(activity, "" + this.nickname);
        TeamChatActivity.setAtName(activity, "@" + this.userName + " ");
        TeamChatActivity.getInputEditText(activity).setText(TeamChatActivity.getAtName(activity));
        // The cursor moves to the end so typing continues after the mention.
        TeamChatActivity.getInputEditText(activity).setSelection(TeamChatActivity.getInputEditText(activity).getEditableText().length());
        // The view is made focusable before requestFocus, which has no effect on a view that
        // cannot take focus.
        TeamChatActivity.getInputEditText(activity).setFocusable(true);
        TeamChatActivity.getInputEditText(activity).setFocusableInTouchMode(true);
        TeamChatActivity.getInputEditText(activity).requestFocus();
        KeyboardUtils.showKeyboard(TeamChatActivity.getInputEditText(activity));
    }

}
