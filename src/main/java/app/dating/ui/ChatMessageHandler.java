/*
 * Applies chat-list updates that arrive as Handler messages, each carrying a MsgDetail in obj.
 * Every branch edits the activity's messageList, re-sorts it by MsgDetail's natural order and
 * calls refreshData on the adapter, so the list stays ordered whatever order updates arrive in.
 * The branches differ in whether they replace an existing entry and whether they scroll to the
 * end.
 */
package app.dating.ui;

import android.os.Handler;
import android.os.Message;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import java.util.Collections;

public class ChatMessageHandler implements Handler.Callback {
    public final PrivateChatActivity activity;
    public ChatMessageHandler(PrivateChatActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This branch also refreshes the sender's name and avatar in the adapter before adding,
        // then scrolls to the last position.
        if (msg.what == 101) {
            MsgDetail msgDetail = (MsgDetail) msg.obj;
            activity.messageAdapter.updateUser(msgDetail.fromUserId, msgDetail.fromUserName, msgDetail.fromUserHeadPic);
            activity.messageList.add(msgDetail);
            Collections.sort(activity.messageList);
            activity.messageAdapter.refreshData();
            activity.recyclerView.scrollToPosition(activity.messageList.size() - 1);
        } else if (msg.what == 102) {
            MsgDetail msgDetail = (MsgDetail) msg.obj;
            activity.messageList.add(msgDetail);
            Collections.sort(activity.messageList);
            activity.messageAdapter.refreshData();
        } else if (msg.what == 103) {
            MsgDetail msgDetail = (MsgDetail) msg.obj;
            activity.messageList.remove(msgDetail);
            activity.messageList.add(msgDetail);
            Collections.sort(activity.messageList);
            activity.messageAdapter.refreshData();
            activity.recyclerView.scrollToPosition(activity.messageList.size() - 1);
        } else if (msg.what == 104) {
            MsgDetail msgDetail = (MsgDetail) msg.obj;
            // only refresh messages that are already shown
            if (activity.messageList.remove(msgDetail)) {
                activity.messageList.add(msgDetail);
                Collections.sort(activity.messageList);
                activity.messageAdapter.refreshData();
            }
        }
        // Returns true for every what value, including unmatched ones, so the Handler's own
        // handleMessage never runs for these messages.
        return true;
    }
}
