/*
 * Turns a page of chat history from the NIM SDK into chat items and puts them at the top of the
 * team chat list. Only custom messages whose attachment parses are kept, their SDK status sets the
 * send state, and a draft is held back to refill the input. The activity keeps oldestMessage as
 * the paging point and recentMessage as the newest non-draft seen, and the list is scrolled so the
 * view stays on what was shown before.
 */
package app.team;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nim.msg.CustomAttachment;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamChatHistoryCallback extends RequestCallbackWrapper<List<IMMessage>> {

    public final TeamChatActivity activity;

    public TeamChatHistoryCallback(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, List<IMMessage> msgs, Throwable exception) {
        if (msgs != null && msgs.size() != 0) {
            // A later page is asked for from the time of the oldest message shown, which comes back
            // as its last entry and is dropped. If nothing remains, the toast shows, but processing
            // still continues with an empty list.
            if (activity.oldestMessage != null) {
                msgs.remove(msgs.size() - 1);
            }
            if (msgs.size() == 0) {
                ToastUtils.showToast(activity, "无历史记录了~");
            }
            List<TeamMsgDetail> news = new ArrayList<>();
            TeamMsgDetail input = null;
            Iterator<IMMessage> it = msgs.iterator();
            while (it.hasNext()) {
                IMMessage message = it.next();
                // Messages of any other type are skipped and do not affect recentMessage.
                if (message.getMsgType() == MsgTypeEnum.custom) {//过滤出自定义类型并处理出TeamMsgDetail正常消息
                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                    TeamMsgDetail detail = TeamMsgDetail.parse(attachment.getData());
                    // An attachment that does not parse drops the item, but recentMessage can
                    // still be updated below.
                    if (detail != null) {
                        detail.wyyMsgId = message.getUuid();
                        MsgStatusEnum status = message.getStatus();
                        // sending maps to 1, success to 0 and fail to 2; any other non-draft
                        // status keeps the state that parse gave.
                        if (status == MsgStatusEnum.sending) {
                            detail.msgState = 1;
                        } else if (status == MsgStatusEnum.success) {
                            detail.msgState = 0;
                        } else if (status == MsgStatusEnum.fail) {
                            detail.msgState = 2;
                        } else if (status == MsgStatusEnum.draft) {
                            activity.chattingHistoryMessage = message;
                            input = detail;
                        }
                        if (status != MsgStatusEnum.draft) {
                            news.add(detail);
                        }

                    }
                    if (message.getStatus() != MsgStatusEnum.draft) {
                        // Walking the list in order, this ends as the last non-draft custom
                        // message of the page.
                        activity.recentMessage = message;
                    }

                }
            }
            // The draft is restored only on the first load, when no paging point exists yet; input
            // may be null here.
            if (activity.oldestMessage == null) {
                activity.setInputFromDetail(input);
            }
            if (msgs.size() > 0) {
                // After the removal above, the first entry becomes the next paging point.
                activity.oldestMessage = msgs.get(0);
            }
            activity.refreshLayout.setRefreshing(false);
            activity.messages.addAll(0, news);
            activity.messageAdapter.refresh();
            // With 5 messages shown and 20 loaded, the list holds 25 and index 20 is the message
            // that was at the top before; on a first load the last loaded item is shown.
            if (activity.messages.size() > news.size()) {
                activity.messageListView.scrollToPosition(news.size());
            } else {
                activity.messageListView.scrollToPosition(news.size() - 1);
            }
        } else {
            // A null or empty result, whatever the code, stops the refresh indicator and only
            // shows the toast.
            activity.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(activity, "无历史记录了~");
        }
    }

}
