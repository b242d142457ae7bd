/*
 * Handles messages posted to the interested-message list's Handler and changes the activity's list
 * and adapter on that Handler's thread. Code 101 adds a MsgDetail, sorts the list by its natural
 * order, resets the adapter's refresh time and scrolls to the last row. Code 102 empties the list,
 * clears lastMsgTime and turns off pull refresh. Every message, including other codes, is reported
 * as handled.
 */
package app.dating.ui;

import android.os.Handler;
import android.os.Message;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.InterestedMsgListActivity;

import java.util.Collections;

public class MsgHandlerCallback implements Handler.Callback {

    public final InterestedMsgListActivity activity;

    public MsgHandlerCallback(InterestedMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 101) { // 收到新消息
            MsgDetail detail = (MsgDetail) msg.obj;
            activity.msgList.add(detail);
            Collections.sort(activity.msgList);
            activity.adapter.resetRefreshTime();
            activity.recyclerView.scrollToPosition(activity.msgList.size() - 1);
        } else if (msg.what == 102) { // 清空消息
            activity.refreshLayout.setEnabled(false);
            activity.lastMsgTime = null;
            activity.msgList.clear();
            activity.adapter.resetRefreshTime();
        }
        return true;
    }
}
