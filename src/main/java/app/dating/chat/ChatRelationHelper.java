/*
 * Keeps the local user-relation table in step with the server's can-chat, response-rate and
 * wait-response records as users block, mark, message and answer each other. Each mark or clear
 * method reads the relation row by user id, sets or clears one flag, and either inserts a new row
 * or writes the row back. Marking black, notRight or beBlack on an existing row also goes through
 * resetRelation. The message handlers flip requestMe, response and message, take a can-chat slot
 * while the enabled count is under VipPrivileges.getPrivateChatLimit(), and push each change to
 * the server. The load methods start network requests whose observers write their results back
 * into the same table.
 */
package app.dating.chat;

import android.content.Context;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgMain;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.AddUserCanChatReq;
import com.zalnotia.meeu.network.bean.dating.DeleteUserCanChatReq;
import com.zalnotia.meeu.network.bean.dating.QueryUserCanChatListRes;
import com.zalnotia.meeu.network.bean.dating.SyncBaseDataOfCalResponseRateReq;
import com.zalnotia.meeu.network.bean.dating.SyncWaitResponseUserIdReq;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.analytics.AnalyticsTracker;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.UserRelationDao;
import app.event.MsgNotifier;
import app.config.AppConstants;
import app.ui.widget.MessageDialog;
import app.util.Logger;
import app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class ChatRelationHelper {
    public static void refreshCanChatList(Context context) {
        loadCanChatList(context);
    }

    public static void refreshWaitResponseUsers(Context context) {
        loadWaitResponseUsers(context);
    }

    /**
     * Null ids are ignored. Unlike markBlack and markNotRight, an existing row only gets the flag
     * and keeps its request, response and slot state.
     */
    public static void markBeNotRight(Long otherUserId) {
        if (otherUserId == null) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
        UserRelation r = dao.getByUserId(otherUserId);
        if (r == null) {
            r = new UserRelation(otherUserId);
            r.beNotRight = 1;
            dao.insertRelation(r);
        } else {
            r.beNotRight = 1;
            dao.replaceRelation(r);
        }
    }

    public static void markBlack(Long otherUserId) {
        if (otherUserId == null) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
        UserRelation r = dao.getByUserId(otherUserId);
        if (r == null) {
            r = new UserRelation(otherUserId);
            r.black = 1;
            dao.insertRelation(r);
        } else {
            r.black = 1;
            // An existing row also loses its request, response and slot through resetRelation; a
            // new row has none to lose.
            resetRelation(dao, r);
        }
    }

    public static void markNotRight(Long otherUserId) {
        if (otherUserId == null) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
        UserRelation r = dao.getByUserId(otherUserId);
        if (r == null) {
            r = new UserRelation(otherUserId);
            r.notRight = 1;
            dao.insertRelation(r);
        } else {
            r.notRight = 1;
            resetRelation(dao, r);
        }
    }

    /**
     * Only a row whose beBlack is set is changed, and only then is MsgNotifier(9, id) posted on
     * the default EventBus; a missing row or an already cleared flag does nothing.
     */
    public static void clearBeBlack(Long otherUserId) {
        if (otherUserId == null) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
        UserRelation r = dao.getByUserId(otherUserId);
        if (r != null && r.beBlack == 1) {
            r.beBlack = 0;
            dao.replaceRelation(r);
            EventBus.getDefault().post(new MsgNotifier(9, otherUserId));
        }
    }

    public static void clearBeNotRight(Long otherUserId) {
        if (otherUserId == null) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
        UserRelation r = dao.getByUserId(otherUserId);
        if (r != null && r.beNotRight == 1) {
            r.beNotRight = 0;
            dao.replaceRelation(r);
        }
    }

    /**
     * Writes 0 to the row's "Black" field directly through the DAO without reading the row first.
     */
    public static void removeBlackRecord(Long otherUserId) {
        UserRelationDao.getInstance(MyApplication.getInstance()).saveIntField(otherUserId, "Black", 0);
    }

    public static void removeNotRightRecord(Long otherUserId) {
        UserRelationDao.getInstance(MyApplication.getInstance()).saveIntField(otherUserId, "NotRight", 0);
    }

    public static void refreshBaseDataAndChatState(Context context, List list) {
        loadBaseDataOfCalResponseRate(context, list);
    }

    // Returns 0 when chat is possible, 1 when the limit is reached, 2 when the user was marked not right
    public static int checkChatPermission(Context context, Long userId, boolean showDialog, String analyticKey) {
        UserRelationDao dao = UserRelationDao.getInstance(context);
        if (dao.isChatEnabled(userId)) {
            Logger.log("已标记成可聊");
            UserRelation ur = dao.getByUserId(userId);
            if (ur != null && ur.beNotRight == 1) {
                ToastUtils.showToast(context, R.string.be_not_right);
            }
            return 0;
        }
        if (dao.countChatEnabled() >= VipPrivileges.getPrivateChatLimit()) {
            Logger.log("已满可聊上限");
            if (showDialog) {
                showChatLimitDialog(context, analyticKey);
            }
            return 1;
        }
        Logger.log("未满可聊上限");
        UserRelation ur = dao.getByUserId(userId);
        if (ur != null) {
            if (ur.beNotRight == 1) {
                ToastUtils.showToast(context, R.string.be_not_right);
            }
            if (ur.notRight == 1) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Same limit test as checkChatPermission but without the toasts and the not-right check: true
     * when the user already holds a slot or fewer rows than the limit are enabled.
     */
    public static boolean canChat(Context context, Long userId, boolean showDialog, String analyticKey) {
        UserRelationDao dao = UserRelationDao.getInstance(context);
        boolean ok = dao.isChatEnabled(userId) || dao.countChatEnabled() < VipPrivileges.getPrivateChatLimit();
        if (!ok && showDialog) {
            showChatLimitDialog(context, analyticKey);
        }
        return ok;
    }

    public static void showChatLimitDialog(Context context, String analyticKey) {
        // VIP users get only a tracking event and a toast. Everyone else sees the dialog with its
        // find-chat and VIP purchase buttons, and each listener receives the analytics key.
        if (VipPrivileges.isVip()) {
            AnalyticsTracker.trackContactsLimitTips(analyticKey, "VIP上限", null);
            ToastUtils.showToast(context, R.string.max_chat_count_vip_desc);
            return;
        }
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessageRes(R.string.max_chat_count_desc);
        dialog.setPositiveButton(R.string.find_chat, new FindChatClickListener(analyticKey, context));
        dialog.setNegativeButton(R.string.vip_purchase, new PurchaseVipClickListener(analyticKey, context));
        dialog.setOnCancelListener(new PurchaseVipCancelListener(analyticKey));
        dialog.show();
    }

    public static void loadUserPrivilege(Context context) {
        // The signed-in user's own privilege: the observer stores it as this user's VipStatus.
        GetUserPrivilegeReq req = new GetUserPrivilegeReq();
        req.queryUserId = AppConstants.userId;
        // Uses the short-timeout API and delivers the result on the main thread, unlike the dating
        // loads below.
        RetrofitManager.getInstance().apiUseShortTimeOut()
                .getUserPrivilege(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipStatusObserver(context, "user/meeu/app/user/getUserPrivilege", false, context));
    }

    public static void refreshAll(Context context) {
        VipPrivileges.fetchPrivileges();
        ResponseRateManager.fetchResponseRate();
        loadUserPrivilege(context);
    }

    public static void loadCanChatList(Context context) {
        BaseReq req = new BaseReq();
        // There is no observeOn, so ChatListObserver receives its result on an io thread.
        RetrofitManager.getInstance()
                .api()
                .queryUserCanChatList(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ChatListObserver(context, "dating/meeu/app/dating/queryUserCanChatList", false, context));
    }

    public static void loadWaitResponseUsers(Context context) {
        BaseReq req = new BaseReq();
        // Likewise, WaitResponseSyncObserver writes its profile updates from an io thread.
        RetrofitManager.getInstance()
                .api()
                .getWaitResponseUserId(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new WaitResponseSyncObserver(context, "dating/meeu/app/dating/getWaitResponseUserId", false));
    }

    // Clears request/response state locally and on the server, and frees the can-chat slot
    public static void resetRelation(UserRelationDao dao, UserRelation ur) {
        ur.requestMe = 0;
        // Each local flag is cleared next to the server call that syncs it, and the wait-response
        // entry is dropped with a 0 request carrying no profile.
        ResponseRateManager.syncBaseDataOfCalResponseRate2(new SyncBaseDataOfCalResponseRateReq(0, 2, ur.userId));
        ur.response = 0;
        ResponseRateManager.syncBaseDataOfCalResponseRate2(new SyncBaseDataOfCalResponseRateReq(0, 1, ur.userId));
        ResponseRateManager.syncWaitResponseUserId2(new SyncWaitResponseUserIdReq(0, null, null, null, ur.userId));
        ur.chatEnableMarkTime = 0L;
        // The row is saved before refreshResponseRate, so the DAO it receives already holds the
        // cleared flags.
        dao.replaceRelation(ur);
        ResponseRateManager.refreshResponseRate(dao, false);
    }

    public static void markBeBlack(Long otherUserId) {
        if (otherUserId == null) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(MyApplication.getInstance());
        UserRelation r = dao.getByUserId(otherUserId);
        if (r == null) {
            r = new UserRelation(otherUserId);
            r.beBlack = 1;
            dao.insertRelation(r);
        } else {
            r.beBlack = 1;
            // A positive mark time means the user holds a can-chat slot, so the server entry is
            // deleted before resetRelation zeroes the time.
            if (r.chatEnableMarkTime > 0) {
                removeCanChatRemote(otherUserId);
            }
            resetRelation(dao, r);
        }
    }

    public static void onMessageReceived(MsgDetail msg) {
        MyApplication app = MyApplication.getInstance();
        // The conversation summary is looked up by sender; with no summary the message is treated
        // as the latest. msgId must be non-null for the comparison.
        MsgMain m = MsgMainDatabase.getInstance(app).findMsgMain(msg.fromUserId);
        // Only the latest message of the conversation updates the relation
        if (m != null && !msg.msgId.equals(m.msgId)) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(app);
        UserRelation r = dao.getByUserId(msg.fromUserId);
        // A first message from an unknown sender counts as a request. The row gets message,
        // profile and requestMe, and the server is told about the request and the wait entry. A
        // slot is taken only while fewer rows than the limit are enabled.
        if (r == null) {
            r = new UserRelation(msg.fromUserId);
            r.message = 1;
            r.userName = msg.fromUserName;
            r.userHeadPic = msg.fromUserHeadPic;
            r.msgDigest = msg.getMsgDigest(app);
            r.requestMe = 1;
            ResponseRateManager.syncBaseDataOfCalResponseRate2(new SyncBaseDataOfCalResponseRateReq(1, 2, r.userId));
            ResponseRateManager.syncWaitResponseUserId2(new SyncWaitResponseUserIdReq(1, msg.fromUserName, msg.fromUserHeadPic, msg.getMsgDigest(app), r.userId));
            if (dao.countChatEnabled() < VipPrivileges.getPrivateChatLimit()) {
                r.chatEnableMarkTime = System.currentTimeMillis();
                addCanChatRemote(r.userId);
            }
            dao.insertRelation(r);
        } else {
            r.message = 1;
            r.userName = msg.fromUserName;
            r.userHeadPic = msg.fromUserHeadPic;
            r.msgDigest = msg.getMsgDigest(app);
            // Blocked or not-right users still get their message flag and profile refreshed, but
            // their request and wait state do not change.
            if (r.notRight != 1 && r.black != 1 && r.beBlack != 1) {
                if (r.requestMe != 1) {
                    r.requestMe = 1;
                    ResponseRateManager.syncBaseDataOfCalResponseRate2(new SyncBaseDataOfCalResponseRateReq(1, 2, r.userId));
                    ResponseRateManager.syncWaitResponseUserId2(new SyncWaitResponseUserIdReq(1, msg.fromUserName, msg.fromUserHeadPic, msg.getMsgDigest(app), r.userId));
                } else if (r.response == 1) {
                    r.response = 0;
                    ResponseRateManager.syncBaseDataOfCalResponseRate2(new SyncBaseDataOfCalResponseRateReq(0, 1, r.userId));
                    ResponseRateManager.syncWaitResponseUserId2(new SyncWaitResponseUserIdReq(1, msg.fromUserName, msg.fromUserHeadPic, msg.getMsgDigest(app), r.userId));
                } else {
                    ResponseRateManager.syncWaitResponseUserId2(new SyncWaitResponseUserIdReq(1, msg.fromUserName, msg.fromUserHeadPic, msg.getMsgDigest(app), r.userId));
                }
            }
            // This check sits outside the flag test, so any existing row without a slot can take
            // one while under the limit.
            if (r.chatEnableMarkTime == 0 && dao.countChatEnabled() < VipPrivileges.getPrivateChatLimit()) {
                r.chatEnableMarkTime = System.currentTimeMillis();
                addCanChatRemote(r.userId);
            }
            dao.replaceRelation(r);
        }
        // Runs for both new and existing rows once the row is stored.
        ResponseRateManager.refreshResponseRate(dao, false);
    }

    public static void onMessageSent(MsgDetail msg) {
        MyApplication app = MyApplication.getInstance();
        MsgMain m = MsgMainDatabase.getInstance(app).findMsgMain(msg.toUserId);
        // Same latest-message guard as onMessageReceived, keyed by recipient.
        if (m != null && !msg.msgId.equals(m.msgId)) {
            return;
        }
        UserRelationDao dao = UserRelationDao.getInstance(app);
        UserRelation r = dao.getByUserId(msg.toUserId);
        // Sending to an unknown user takes a slot straight away with no limit check here, and the
        // row is inserted before the remote add.
        if (r == null) {
            r = new UserRelation(msg.toUserId);
            r.message = 1;
            r.chatEnableMarkTime = System.currentTimeMillis();
            dao.insertRelation(r);
            addCanChatRemote(r.userId);
        } else if (r.notRight != 1 && r.black != 1 && r.beBlack != 1) {
            // Replying to someone who wrote first records my answer once and clears their wait
            // entry; if response is already 1, nothing changes.
            if (r.requestMe == 1) {
                if (r.response != 1) {
                    r.response = 1;
                    ResponseRateManager.syncBaseDataOfCalResponseRate2(new SyncBaseDataOfCalResponseRateReq(1, 1, msg.toUserId));
                    ResponseRateManager.syncWaitResponseUserId2(new SyncWaitResponseUserIdReq(0, null, null, null, msg.toUserId));
                    dao.replaceRelation(r);
                    ResponseRateManager.refreshResponseRate(dao, false);
                }
            } else {
                r.message = 1;
                r.chatEnableMarkTime = System.currentTimeMillis();
                dao.replaceRelation(r);
                addCanChatRemote(r.userId);
            }
        }
    }

    /**
     * The list is handed to BaseDataSyncObserver, whose onNext uses it to choose between filling
     * slots and trimming the server list.
     */
    public static void loadBaseDataOfCalResponseRate(Context context, List<QueryUserCanChatListRes.DataBean> canChatList) {
        BaseReq req = new BaseReq();
        RetrofitManager.getInstance()
                .api()
                .getBaseDataOfCalResponseRate(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDataSyncObserver(context, "dating/meeu/app/dating/getBaseDataOfCalResponseRate", false, canChatList, context));
    }

    /**
     * The plain ApiObserver receives the result, and no local state here depends on it.
     */
    public static void addCanChatRemote(Long userId) {
        AddUserCanChatReq req = new AddUserCanChatReq();
        req.matchUserId = userId;
        RetrofitManager.getInstance()
                .api()
                .addUserCanChat(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("dating/meeu/app/dating/addUserCanChat"));
    }

    /**
     * Same pattern as addCanChatRemote, but it deletes the server entry.
     */
    public static void removeCanChatRemote(Long userId) {
        DeleteUserCanChatReq req = new DeleteUserCanChatReq();
        req.matchUserId = userId;
        RetrofitManager.getInstance()
                .api()
                .deleteUserCanChat(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("dating/meeu/app/dating/deleteUserCanChat"));
    }
}
