/*
 * Merges the server's conversation list into local storage and then reloads the fragment's message
 * list. For each friend it builds a MsgMain summary row from the first message in that friend's
 * list, saves an intimacy log, records a read time for messages not sent by the friend, and fills
 * a missing name and avatar into the stored relation. Friends with no messages take their state
 * from the local relation instead. LoadMessagesTask runs after both onNext and onError, so the
 * list is reloaded whether or not the request succeeded.
 */
package app.dating.ui;

import android.content.Context;

import app.config.AppConstants;
import app.dao.relation.IntimacyStatusDao;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.ReadStatusDatabase;
import app.dao.relation.UserRelationDao;
import app.util.DateUtils;
import app.util.StringUtils;

import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.entity.msg.MsgBody;
import com.zalnotia.meeu.entity.msg.MsgMain;
import com.zalnotia.meeu.network.bean.dating.GetMessageUserListRes;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.Objects;
import java.util.UUID;

public class MessageListObserver extends ApiObserver<GetMessageUserListRes> {
    public final NewsListFragment owner;

    public MessageListObserver(NewsListFragment owner, Context context, String requestUuid, boolean showToast) {
        super(context, requestUuid, showToast);
        this.owner = owner;
    }

    @Override
    public void onNext(GetMessageUserListRes res) {
        super.onNext(res);
        // A failed response or an empty data list skips the merge but still reaches the reload
        // below.
        if (res.success) {
            if (res.data != null && res.data.size() > 0) {
                // The four stores are fetched once per response and reused for every friend.
                MsgMainDatabase msgMainDatabase = MsgMainDatabase.getInstance(owner.activity);
                ReadStatusDatabase readStatusDatabase = ReadStatusDatabase.getInstance(owner.activity);
                UserRelationDao userRelationDao = UserRelationDao.getInstance(owner.activity);
                IntimacyStatusDao intimacyStatusDao = IntimacyStatusDao.getInstance(owner.activity);
                for (GetMessageUserListRes.DataBean friend : res.data) {
                    // The current user's own id is skipped so they never show up as their own
                    // conversation.
                    if (friend.friendUserId == null || friend.friendUserId == AppConstants.userId) {
                        // 好友 ID 为空或者为当前用户 ID 时跳过
                        continue;
                    }
                    // Each friend gets a new MsgMain, which replaceMsgMain writes at the end of
                    // the iteration.
                    MsgMain msgMain = new MsgMain();
                    msgMain.userId = friend.friendUserId;
                    msgMain.userName = friend.friendUserName;
                    msgMain.userHeadPic = friend.friendUserPicurl;
                    // The log starts with the friend's intimacy status and proportion; addTime is
                    // set from the message time only when that time is non-empty.
                    IntimacyStatusLog intimacyStatusLog = new IntimacyStatusLog(msgMain.userId, friend.intimacyStatus, friend.proportion);
                    if (friend.messagesListResList != null && friend.messagesListResList.size() > 0) {
                        // Only the element at index 0 feeds the summary row.
                        GetMessageUserListRes.DataBean.MessagesListResListBean msg = friend.messagesListResList.get(0);
                        // A missing or empty messageId gets a random UUID so the row still has an
                        // id.
                        msgMain.msgId = (StringUtils.isNotEmpty(msg.messageId) ? msg.messageId : UUID.randomUUID().toString());
                        msgMain.msgType = msg.mesType;
                        MsgBody body = MsgBody.parse(msg.mesType, msg.sendContent);
                        // If the body can't be parsed for this type, the digest becomes an empty
                        // string rather than null.
                        msgMain.msgBodyDigest = body == null ? "" : body.getMsgDigest(owner.activity);
                        msgMain.msgTime = msg.createTime;
                        if (StringUtils.isNotEmpty(msg.createTime)) {
                            intimacyStatusLog.addTime = msg.createTime;
                        }
                        // msgState is 3 when the friend sent the message and 0 otherwise.
                        if (Objects.equals(friend.friendUserId, msg.fromUserId)) {
                            msgMain.msgState = 3;
                        } else {
                            msgMain.msgState = 0;
                            // A null readStatus is treated like 1, so the read time is saved in
                            // both cases.
                            if (msg.readStatus == null || msg.readStatus == 1) {
                                String time =
                                        // 消息时间为空则取当前时间
                                        (msg.createTime == null ? DateUtils.formatNow() : msg.createTime);
                                readStatusDatabase.saveReadStatus(friend.friendUserId, time);
                            }
                        }
                        // 更新关系表
                        UserRelation userRelation = userRelationDao.getByUserId(friend.friendUserId);
                        // The relation is rewritten only when its stored name is empty, so a name
                        // already on the device is never replaced by the server's.
                        if (userRelation != null && StringUtils.isEmpty(userRelation.userName)) {
                            userRelation.userName = friend.friendUserName;
                            userRelation.userHeadPic = friend.friendUserPicurl;
                            UserRelationDao.getInstance(owner.activity).replaceRelation(userRelation);
                        }
                    } else {
                        UserRelation userRelation = userRelationDao.getByUserId(friend.friendUserId);
                        // Without messages the state comes from the relation: 3 only for a request
                        // from the friend that has not been answered, and 0 in every other case,
                        // including when no relation exists.
                        if (userRelation != null) {
                            // 由对方添加的好友
                            if (userRelation.requestMe == 1) {
                                if (userRelation.response == 1) { // 是否已回应：添加了好友
                                    msgMain.msgState = 0;
                                } else { // 收到了添加好友的申请，但还没回应
                                    msgMain.msgState = 3;
                                }
                            } else { //自己主动添加对方
                                msgMain.msgState = 0;
                            }
                            if (StringUtils.isEmpty(userRelation.userName)) {
                                userRelation.userName = friend.friendUserName;
                                userRelation.userHeadPic = friend.friendUserPicurl;
                                UserRelationDao.getInstance(owner.activity).replaceRelation(userRelation);
                            }
                        } else { // 找不到关系数据
                            msgMain.msgState = 0;
                        }
                    }
                    // 插入亲密状态
                    intimacyStatusDao.save(intimacyStatusLog);
                    // The intimacy log is saved before the summary row, and both are written for
                    // every friend that was not skipped.
                    msgMainDatabase.replaceMsgMain(msgMain);
                }
            }
        }
        // LoadMessagesTask is an inner class of the fragment, so it is created on owner.
        owner.new LoadMessagesTask().execute();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed request still reloads the list, so the fragment shows whatever the database
        // already holds.
        owner.new LoadMessagesTask().execute();
    }
}
