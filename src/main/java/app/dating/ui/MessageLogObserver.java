/*
 * Merges one page of server chat history into PrivateChatActivity. onNext converts each entry with
 * toMsgDetail, drops invalid entries and those whose msgId is already stored, writes the rest to
 * P2PMsgDatabase, and prepends them sorted to messageList. The page length decides whether
 * pull-to-refresh stays on and whether the user card is added. Both callbacks ignore results for a
 * friend other than the one now shown.
 */
package app.dating.ui;

import android.content.Context;

import app.config.AppConstants;
import app.dao.relation.P2PMsgDatabase;
import app.util.DateUtils;
import app.util.Logger;
import app.util.StringUtils;
import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.message.GetMessageLogListReq;
import com.zalnotia.meeu.network.bean.message.GetMessageLogListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class MessageLogObserver extends ApiObserver<GetMessageLogListRes> {
    public final PrivateChatActivity activity;
    public final GetMessageLogListReq request;
    /**
     * Page size the request asked for; a page shorter than this is taken as the end of history.
     */
    public final int pageSize;

    public MessageLogObserver(PrivateChatActivity activity, Context context, String tag,
                                 GetMessageLogListReq request, int pageSize) {
        super(context, tag);
        this.activity=activity;
        this.request = request;
        this.pageSize=pageSize;
    }

    @Override
    public void onNext(GetMessageLogListRes entity) {
        // The base handling runs even for a stale response; only the screen update below is
        // skipped.
        super.onNext(entity);
        // the chat may have switched to another friend while the request was running
        if (!Objects.equals(request.friendUserId, activity.userId)) {
            return;
        }
        activity.refreshLayout.setRefreshing(false);
        if (entity.success) {
            if (entity.data == null) {
                entity.data = new ArrayList<>();
            }
            // Further pulls stay possible only after a full page: with pageSize 20, a page of 20
            // keeps refresh enabled and a page of 7 disables it.
            activity.refreshLayout.setEnabled(entity.data.size() >= pageSize);
            List<MsgDetail> msgDetailList = new ArrayList<>();
            P2PMsgDatabase database = P2PMsgDatabase.getInstance(activity);
            // a short page means the whole history is loaded, so the user card goes on top
            if (entity.data.size() < pageSize) {
                MsgDetail detail = activity.createUserCardMessage();
                ((MsgBodyUserCard)detail.getMsgBody()).serverMsgLogsLoadComplete = true;
                msgDetailList.add(detail);
                database.insertMsgDetail(detail);
            }
            if (entity.data.size() > 0) {
                for (int i = 0; i < entity.data.size(); i++) {
                    MsgDetail detail = toMsgDetail(entity.data.get(i));
                    // Skipping msgIds already in the database keeps a reloaded page from
                    // duplicating stored messages.
                    if (detail == null || database.hasMsgId(detail.msgId)) {
                        continue;
                    }
                    msgDetailList.add(detail);
                    database.insertMsgDetail(detail);
                }
            }
            Collections.sort(msgDetailList);
            // The sorted history goes in front of what is already shown, as the older part of the
            // list.
            activity.messageList.addAll(0, msgDetailList);
            activity.messageAdapter.refreshData();
            // Keeps the view on the first previously shown message: prepending 5 to 10 scrolls to
            // position 5, while 5 items with nothing shown before scroll to position 4, the last.
            if (activity.messageList.size() > msgDetailList.size())
                activity.recyclerView.scrollToPosition(msgDetailList.size());
            else
                activity.recyclerView.scrollToPosition(msgDetailList.size() - 1);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Unlike onNext, a stale error returns before the base handling, so it is not reported at
        // all.
        if (!Objects.equals(request.friendUserId, activity.userId)) {
            return;
        }
        super.onError(e);
        activity.refreshLayout.setRefreshing(false);
    }

    /**
     * Builds a MsgDetail from a server entry. It returns null when a required field is missing,
     * when the body is absent or invalid, or when anything throws. An exception is logged, so a
     * bad entry drops only that entry.
     */
    public final MsgDetail toMsgDetail(GetMessageLogListRes.DataBean dataBean) {
        try {
            if (dataBean != null && dataBean.fromUserId != null && dataBean.toUserId != null &&
                    dataBean.mesType != null && dataBean.createTime != null && dataBean.sendContent != null) {
                MsgDetail detail = new MsgDetail();
                detail.fromUserId = dataBean.fromUserId;
                detail.toUserId = dataBean.toUserId;
                // Without a server messageId a random UUID is used, so such an entry gets a new id
                // on every load and never matches hasMsgId.
                detail.msgId = StringUtils.isNotEmpty(dataBean.messageId) ? dataBean.messageId : UUID.randomUUID().toString();
                detail.msgType = dataBean.mesType;
                detail.msgTime = dataBean.createTime;
                // An empty createTime becomes the current time; any other value is reformatted by
                // DateUtils.
                detail.msgTime = StringUtils.isEmpty(detail.msgTime) ? DateUtils.formatNow() : DateUtils.formatString(detail.msgTime);
                detail.setMsgBodyJson(dataBean.sendContent);
                // Messages sent by the logged-in user get the partner's name and avatar on the to
                // side and state 0, while the partner's messages get them on the from side and
                // state 3; both are marked read.
                if (Objects.equals(detail.fromUserId, Long.valueOf(AppConstants.userId))) {
                    detail.toUserName = activity.userName;
                    detail.toUserHeadPic = activity.headPicUrl;
                    detail.msgState = 0;
                    detail.selfRead = 1;
                    detail.bodySelfRead = 1;
                } else {
                    detail.fromUserName = activity.userName;
                    detail.fromUserHeadPic = activity.headPicUrl;
                    detail.msgState = 3;
                    detail.selfRead = 1;
                    detail.bodySelfRead = 1;
                }
                return detail.getMsgBody() != null && detail.getMsgBody().isValid() ? detail : null;
            }
        } catch (Exception e) {
            Logger.log("MsgDetail parse e=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }
}
