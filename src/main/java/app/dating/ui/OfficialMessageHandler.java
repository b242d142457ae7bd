/*
 * Applies message-list updates to the official-account screen on the handler's thread. Code 101
 * adds one message, re-sorts the whole list by its natural order and scrolls to the end. Code 102
 * clears the list, resets the last message time and disables pull-to-refresh.
 */
package app.dating.ui;

import android.os.Handler;
import android.os.Message;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.OfficialActivity;

import java.util.Collections;

public class OfficialMessageHandler implements Handler.Callback
{
    final OfficialActivity activity;

    public OfficialMessageHandler(OfficialActivity officialActivity)
    {
        this.activity = officialActivity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
            case 101:
                // 显示新消息
                MsgDetail detail = (MsgDetail) message.obj;
                activity.messages.add(detail);
                // 排序后更新UI
                Collections.sort(activity.messages);
                activity.adapter.notifyDataSetChanged();
                // The scroll position is taken after sorting, so it lands on whichever message
                // sorts last, not necessarily the one just added.
                activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
                break;
            case 102:
                // 清空聊天记录
                activity.refreshLayout.setEnabled(false);
                // Clearing lastMsgTime along with the list means a later load starts without a
                // previous time.
                activity.lastMsgTime = null;
                activity.messages.clear();
                activity.adapter.notifyDataSetChanged();
                break;
        }
        // Returning true marks every message as handled, including unknown codes, so the Handler's
        // own handleMessage is not called.
        return true;
    }
}
