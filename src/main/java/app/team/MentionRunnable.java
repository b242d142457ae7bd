/*
 * Fills the team chat input with an @-mention of one user, puts the cursor at its end, focuses the
 * field and shows the keyboard.
 */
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
        activity.atAccount = "" + this.nickname;
        // ChatInputWatcher relies on this trailing space; without it, backspace would no longer
        // clear the whole mention.
        activity.atName = "@" + this.userName + " ";
        activity.inputEditText.setText(activity.atName);
        activity.inputEditText.setSelection(activity.inputEditText.getEditableText().length());
        activity.inputEditText.setFocusable(true);
        activity.inputEditText.setFocusableInTouchMode(true);
        activity.inputEditText.requestFocus();
        KeyboardUtils.showKeyboard(activity.inputEditText);
    }

}
