/*
 * Routes raw push message JSON into local storage and in-app events. Session type 1 is parsed into
 * a MsgDetail and dispatched on msgType to a per-kind store, the main conversation list and an
 * EventBus MsgNotifier. Session type 2 is parsed into a TeamMsgDetail and posted as a
 * TeamMsgNotifier. storeRejectTip writes a message with notifier code 2 instead of 1, and
 * requestUserIntimacy sends an asynchronous network request used by the private-message branch.
 */
package app.dating.ui;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.entity.msg.MsgBodyInterested;
import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgBodyOfficial;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivacyPolicyUpdated;
import com.zalnotia.meeu.entity.msg.MsgBodyQuestionnaire;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import app.analytics.AnalyticsTracker;
import app.dao.relation.InterestedMsgDao;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.OfficialMsgDatabase;
import app.dao.relation.P2PMsgDatabase;
import app.dao.relation.QuestionnaireMsgDao;
import app.dao.relation.UserConfigDao;
import app.dating.chat.ChatRelationHelper;
import app.dating.chat.RecentContactsManager;
import app.event.DetailHolder;
import app.event.IntHolder;
import app.event.MsgNotifier;
import app.event.TeamMsgNotifier;
import app.util.DateUtils;
import app.util.PrefUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

public class MessageDispatcher {

    /**
     * Session types other than 1 or 2 fall through without effect, and a null parse result drops
     * the message silently.
     */
    public static void dispatchMessage(String json, String payload, int sessionType) {
        MyApplication app = MyApplication.getInstance();

        if (sessionType == 1) {
            MsgDetail detail = MsgDetail.parse(json);

            if (detail == null) {
                return;
            }

            // The push payload and session type are stamped onto the detail before any branch
            // stores it, so persisted records carry them.
            detail.pushPayload = payload;
            detail.msgSessionType = sessionType;
            // A missing id is replaced with a random UUID so that the hasMsgId-style duplicate
            // checks below have a key. A redelivered message without an id therefore gets a new id
            // each time.
            if (detail.msgId == null) {
                detail.msgId = UUID.randomUUID().toString();
            }

            // Official notices are re-keyed: the sender becomes the OFFICIAL constant and msgId
            // becomes body.officialId, so repeated deliveries of one notice match the same stored
            // id.
            if (MsgType.Official.equals(detail.msgType)) {
                detail.fromUserId = MsgDetail.OFFICIAL;
                MsgBodyOfficial body = (MsgBodyOfficial) detail.getMsgBody();

                if (body == null || body.officialId == null) {
                    return;
                }

                detail.msgId = body.officialId;
                // Expiry is tested on the raw string first; only a still-valid time is normalised
                // with formatString before storage.
                if (body.noticeOverTime != null) {
                    if (DateUtils.isBeforeNow(body.noticeOverTime)) {
                        return;
                    }

                    body.noticeOverTime = DateUtils.formatString(body.noticeOverTime);
                }
                // Store, update the conversation list, then notify, and do all three only when the
                // id is new. The same three-step pattern recurs in the branches below.
                if (!OfficialMsgDatabase.getInstance(app).hasMsgId(detail.msgId)) {
                    OfficialMsgDatabase.getInstance(app).insertMsgDetail(detail);
                    MsgMainDatabase.getInstance(app).updateFromDetail(detail);
                    EventBus.getDefault().post(new MsgNotifier(1, detail));
                }
            } else if (MsgType.INTERESTED.equals(detail.msgType)) {
                // Interested messages use the INTERESTED sender constant and their own DAO for
                // duplicate detection and storage.
                detail.fromUserId = MsgDetail.INTERESTED;
                MsgBodyInterested body = (MsgBodyInterested) detail.getMsgBody();

                if (body == null) {
                    return;
                }

                if (!InterestedMsgDao.getInstance(app).isStored(detail.msgId)) {
                    InterestedMsgDao.getInstance(app).save(detail);
                    MsgMainDatabase.getInstance(app).updateFromDetail(detail);
                    EventBus.getDefault().post(new MsgNotifier(1, detail));
                }
            } else if (MsgType.PrivateText.equals(detail.msgType) || MsgType.PrivateImage.equals(detail.msgType)) {
                // Private Text or Image
                if (!P2PMsgDatabase.getInstance(app).hasMsgId(detail.msgId)) {
                    // 好有亲密度更新
                    requestUserIntimacy(detail.fromUserId);

                    // The intimacy request above is sent only when the id is new. It runs
                    // asynchronously on the io scheduler, so storage continues without waiting for
                    // it.
                    P2PMsgDatabase.getInstance(app).insertMsgDetail(detail);
                    MsgMainDatabase.getInstance(app).updateFromDetail(detail);
                    // The chat relation helper is notified for new private text and image messages
                    // and for accepted mask invites, but not for tips or photo invites.
                    ChatRelationHelper.onMessageReceived(detail);
                    EventBus.getDefault().post(new MsgNotifier(1, detail));
                }
                // 埋点
                AnalyticsTracker.trackReMessage(MsgType.PrivateText.equals(detail.msgType) ? "文本" : "图片");
            } else if (MsgType.ONLINE_PRIVATE_TEXT_TIPS.equals(detail.msgType)) {
                // Online tips reuse the P2P store and dedup but skip the intimacy request and the
                // relation helper.
                if (!P2PMsgDatabase.getInstance(app).hasMsgId(detail.msgId)) {
                    P2PMsgDatabase.getInstance(app).insertMsgDetail(detail);
                    MsgMainDatabase.getInstance(app).updateFromDetail(detail);
                    EventBus.getDefault().post(new MsgNotifier(1, detail));
                }
            } else if (MsgType.MaskInvite.equals(detail.msgType)) {
                // The duplicate check comes before the body is read, so a repeated invite is
                // ignored even if its body would be unparseable.
                if (!P2PMsgDatabase.getInstance(app).hasMsgId(detail.msgId)) {
                    MsgBodyMaskInvite body = (MsgBodyMaskInvite) detail.getMsgBody();

                    if (body == null) {
                        return;
                    }

                    // Incoming invites are flagged as not sent by this user before they are
                    // persisted.
                    body.isSend = false;

                    P2PMsgDatabase dao = P2PMsgDatabase.getInstance(app);

                    // Only invite statuses 1 to 4 are stored and announced; any other value, such
                    // as 0 or 5, is dropped without notice.
                    if (1 == body.inviteStatus
                            || 2 == body.inviteStatus
                            || 3 == body.inviteStatus
                            || 4 == body.inviteStatus) {
                        dao.insertMsgDetail(detail);
                        MsgMainDatabase.getInstance(app).updateFromDetail(detail);
                        ChatRelationHelper.onMessageReceived(detail);
                        EventBus.getDefault().post(new MsgNotifier(1, detail));
                    }
                }
            } else if (MsgType.Questionnaire.equals(detail.msgType)){
                MsgBodyQuestionnaire body = (MsgBodyQuestionnaire) detail.getMsgBody();

                if (body == null) {
                    return;
                }

                String notice = body.noticeOverTime;

                if (notice != null) {
                    // Unlike the official branch, the time is normalised first and the expiry test
                    // runs on the formatted string.
                    body.noticeOverTime = DateUtils.formatString(notice);
                    if (DateUtils.isBeforeNow(body.noticeOverTime)) {
                        return;
                    }
                }

                // Questionnaires go to their own DAO and are announced as a DetailHolder event;
                // the main conversation list is not updated.
                if (!QuestionnaireMsgDao.getInstance(app).existsById(detail.msgId)) {
                    QuestionnaireMsgDao.getInstance(app).saveMsg(detail);
                    EventBus.getDefault().post(new DetailHolder(detail));
                }
            } else if (MsgType.PrivacyPolicyUpdated.equals(detail.msgType)) {
                MsgBodyPrivacyPolicyUpdated body = (MsgBodyPrivacyPolicyUpdated) detail.getMsgBody();

                if (body.messageId != null && body.officialText != null) {
                    // Stored as a UserConfig under the key "PrivacyPolicyUpdated", with messageId
                    // turned into a string by concatenation.
                    UserConfig config = new UserConfig("PrivacyPolicyUpdated", body.messageId + "", body.officialText, null);
                    UserConfigDao.getInstance(app).saveConfig(config);
                }
            } else if (MsgType.BeBlack.equals(detail.msgType)) {
                ChatRelationHelper.markBeBlack(detail.fromUserId);
            } else if (MsgType.BeNotRight.equals(detail.msgType)) {
                // Blocking by the sender is recorded unconditionally above, but not-suitable marks
                // require a non-null sender id above USERID_START.
                if (detail.fromUserId != null && detail.fromUserId > MsgDetail.USERID_START) {
                    ChatRelationHelper.markBeNotRight(detail.fromUserId);
                }
            } else if (MsgType.PERFECT_PHOTO_INVITE.equals(detail.msgType)) {
                if (!P2PMsgDatabase.getInstance(app).hasMsgId(detail.msgId)) {
                    P2PMsgDatabase.getInstance(app).insertMsgDetail(detail);
                    MsgMainDatabase.getInstance(app).updateFromDetail(detail);
                    EventBus.getDefault().post(new MsgNotifier(1, detail));
                }
            } else if (MsgType.BeBlackCancelled.equals(detail.msgType)) {
                ChatRelationHelper.clearBeBlack(detail.fromUserId);
            } else if (MsgType.BeNotRightCancelled.equals(detail.msgType)) {
                ChatRelationHelper.clearBeNotRight(detail.fromUserId);
            } else if (MsgType.UPDATE_USER_CAN_CHAT_LIST.equals(detail.msgType)) {
                // Reloads the list of users this account may chat with.
                ChatRelationHelper.loadUserPrivilege(MyApplication.getInstance());
            } else if (MsgType.INFO_CERT_NOT_MATCH.equals(detail.msgType)) {
                // Observable.just(true) with observeOn(mainThread) makes PermissionCheckObserver's
                // handling run on the Android main thread, whatever thread dispatchMessage was
                // called on.
                Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new PermissionCheckObserver());
            } else if (MsgType.CERT_AUDIT_PASSED.equals(detail.msgType)) {
                // Stores an RPStatus of 1 in preferences and then broadcasts IntHolder(1).
                PrefUtils.putInt2(MyApplication.getInstance(), "RPStatus", 1);
                EventBus.getDefault().post(new IntHolder(1));
            }
        } else if (sessionType == 2) {
            TeamMsgDetail detail = TeamMsgDetail.parse(json);

            if (detail == null) {
                return;
            }

            // These four team types are posted as they are; an at-me message is first marked in
            // recent contacts, and any other team type is ignored.
            if (MsgType.TEAM_TEXT.equals(detail.msgType) || MsgType.TEAM_IMAGE.equals(detail.msgType) ||
                    MsgType.TEAM_NEW_USER_CARD.equals(detail.msgType) || MsgType.TEAM_KICK_OUT.equals(detail.msgType)) {
                EventBus.getDefault().post(new TeamMsgNotifier(1, detail));
            } else if (MsgType.TEAM_AT_ME.equals(detail.msgType)) {
                RecentContactsManager.getInstance().markAtMe(detail);
                EventBus.getDefault().post(new TeamMsgNotifier(1, detail));
            }
        }
    }

    /**
     * Both branches insert the detail and post notifier code 2; reject tips skip the
     * MsgMainDatabase update, so the conversation list entry is left as it was.
     */
    public static void storeRejectTip(MsgDetail detail) {
        MyApplication app = MyApplication.getInstance();

        if (MsgType.RejectTips.equals(detail.msgType)) {
            P2PMsgDatabase.getInstance(app).insertMsgDetail(detail);
            EventBus.getDefault().post(new MsgNotifier(2, detail));
        } else {
            P2PMsgDatabase.getInstance(app).insertMsgDetail(detail);
            MsgMainDatabase.getInstance(app).updateFromDetail(detail);
            EventBus.getDefault().post(new MsgNotifier(2, detail));
        }
    }

    // 获取聊天亲密度
    public static void requestUserIntimacy(Long userId) {
        // The peer's id goes into matchUserId. subscribeOn(io) without observeOn means
        // IntimacyObserver receives the result on an io thread, and it is given the endpoint path
        // and request for its handling.
        GettUserIntimacyReq body = new GettUserIntimacyReq();
        body.matchUserId = userId;

        RetrofitManager.getInstance().api()
                .gettUserIntimacy(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new IntimacyObserver("dating/meeu/app/dating/gettUserIntimacy", body));
    }

}
