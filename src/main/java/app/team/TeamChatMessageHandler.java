/*
 * Applies list changes for the team chat screen that arrive as Handler messages, each carrying a
 * TeamMsgDetail in obj, and refreshes the adapter afterwards. Every message is reported as
 * handled, including unknown what codes, which change nothing.
 */
package app.team;

import android.os.Handler;
import android.os.Message;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.team.TeamChatActivity;

public class TeamChatMessageHandler implements Handler.Callback {

    public final TeamChatActivity activity;

    public TeamChatMessageHandler(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 101://添加消息并滚动到底部
                TeamMsgDetail added = (TeamMsgDetail) msg.obj;
                activity.messages.add(added);
                activity.messageAdapter.refresh();
                activity.messageListView.scrollToPosition(activity.messages.size() - 1);
                break;
            case 103://消息移到末尾并滚动到底部
                TeamMsgDetail resend = (TeamMsgDetail) msg.obj;
                // remove matches by equals and its result is ignored, so a message not yet in the
                // list is still appended.
                activity.messages.remove(resend);
                activity.messages.add(resend);
                activity.messageAdapter.refresh();
                activity.messageListView.scrollToPosition(activity.messages.size() - 1);
                break;
            case 104://消息已存在时移到末尾
                TeamMsgDetail removed = (TeamMsgDetail) msg.obj;
                // Unlike 103, nothing is added when the message is absent, and the list is not
                // scrolled.
                boolean isSuccess = activity.messages.remove(removed);
                if (isSuccess) {
                    activity.messages.add(removed);
                    activity.messageAdapter.refresh();
                }
                break;
        }
        return true;
    }

}
