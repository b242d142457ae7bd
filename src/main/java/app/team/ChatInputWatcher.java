/*
 * Watches the team chat input field and reacts to what was typed. A lone @ opens the member list
 * to choose whom to mention, and backspacing into a stored mention clears the field. The send
 * button shows only while the field holds text, and the before and on-change callbacks only log.
 */
package app.team;

import android.text.Editable;
import android.view.View;

import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.zalnotia.meeu.group.team.TeamUserListActivity;

import app.image.SimpleTextWatcher;
import app.util.Logger;
import app.util.StringUtils;

public class ChatInputWatcher extends SimpleTextWatcher {

    public final TeamChatActivity activity;

    public ChatInputWatcher(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.log("=======afterTextChanged===" + s.toString() + "--" + activity.isLoading);
        String content = s.toString();
        // Only a field holding exactly "@" triggers this; an @ typed after other text does not.
        if ("@".equals(content)) {
            //检测到@输入，打开群成员页进行@
            TeamUserListActivity.startWithAccess(activity, "AccessTeamChatAt", 4097, activity.userGroup, activity.unreadCount);
            activity.inputEditText.setText("");
        }
        // MentionRunnable builds atName as "@" + name + " ", so for "@Ann " deleting the space
        // leaves "@Ann", which equals atName without its last character.
        if (StringUtils.isNotEmpty(activity.atName) && content.equals(activity.atName.substring(0, activity.atName.length() - 1))) {
            //已经被@人，退格后清空 @人 内容；使其不显示在输入框中；达成可以退格删除@的目的
            activity.inputEditText.setText("");
        }
        // The field is read again rather than using content, so a clearing done just above is
        // reflected in the button state.
        if (activity.inputEditText.getText().toString().length() == 0) {
            activity.sendButton.setVisibility(View.INVISIBLE);
        } else {
            activity.sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        Logger.log("=======beforeTextChanged===" + s.toString() + "--" + start + "--" + count + "--" + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        Logger.log("=======onTextChanged===" + s.toString() + "--" + start + "--" + before + "--" + count);
    }

}
