/*
 * Static helpers that keep the local chat stores in step: P2PMsgDatabase for private messages,
 * OfficialMsgDatabase for team messages, and MsgMainDatabase for summary rows keyed by user id.
 * Deleting a message also rewrites or removes the matching summary row and posts a MsgNotifier on
 * EventBus so that list screens can refresh. Other helpers mark messages read, clear a
 * notification or wipe one user's data.
 */
package app.dating.ui;

import android.app.NotificationManager;
import android.content.Context;

import app.dao.relation.MsgMainDatabase;
import app.dao.relation.OfficialMsgDatabase;
import app.dao.relation.P2PMsgDatabase;
import app.dao.relation.UserRelationDao;
import app.event.MsgNotifier;
import app.nim.NimChatHelper;
import app.util.FileUtils;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivateImage;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgMain;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.network.bean.message.UpdateMsgReadStatusReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import java.io.File;

import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class MsgHelper {
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification with id 10, through the application context.
        notificationManager.cancel(10);
    }

    public static void clearCaches(Context context) {
        MsgMainDatabase mainDatabase = MsgMainDatabase.getInstance(context);
        // Marks every summary row and private message read; nothing is deleted.
        mainDatabase.markAllRead();
        P2PMsgDatabase p2PMsgDatabase = P2PMsgDatabase.getInstance(context);
        p2PMsgDatabase.markAllRead();
    }

    public static void markRead(Long matchUserId) {
        if (matchUserId == null)
            return;
        // Loads the user's recent custom messages, then tells the server; that call runs on the io
        // scheduler and its result only reaches the ApiObserver.
        NimChatHelper.loadRecentCustomMessages(matchUserId);
        UpdateMsgReadStatusReq req = new UpdateMsgReadStatusReq();
        req.matchUserId = matchUserId;
        RetrofitManager.getInstance().api().updateMsgReadStatus(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("message/meeu/app/message/updateMsgReadStatus"));
    }

    public static void deleteMsg(Context context, MsgDetail detail) {
        // Removes only the message row and its local image; the summary row is left as it is.
        P2PMsgDatabase.getInstance(context).deleteByMsgId(detail.msgId);
        deleteLocalImage(detail);
    }

    public static void deleteAndUpdateMain(Context context, MsgDetail detail, MsgDetail newDetail, boolean needQuery) {
        P2PMsgDatabase.getInstance(context).deleteByMsgId(detail.msgId);
        // state 3 marks a received message, so the chat partner is the sender
        Long matchUserId = detail.msgState == 3 ? detail.fromUserId : detail.toUserId;
        // With no replacement given and needQuery set, the partner's latest stored message becomes
        // the summary; with needQuery false, a null newDetail removes the summary row.
        if (newDetail == null && needQuery) {
            newDetail = P2PMsgDatabase.getInstance(context).getLatestMsgDetail(matchUserId);
        }
        // A user card never becomes the summary: if it is the latest message left, the summary row
        // is deleted, just as when no message remains.
        if (newDetail != null && !MsgType.UserCard.equals(newDetail.msgType)) {
            MsgMain main = new MsgMain(context, newDetail);
            main.unreadCount = 0;
            MsgMainDatabase.getInstance(context).replaceMsgMain(main);
            EventBus.getDefault().post(new MsgNotifier(5));
        } else {
            MsgMainDatabase.getInstance(context).deleteByUserId(matchUserId);
            EventBus.getDefault().post(new MsgNotifier(5));
        }
        deleteLocalImage(detail);
    }

    public static void updateUnreadCount(Context context, Long matchUserId, boolean marked) {
        // The unread count is always cleared, but the event is posted only when marked is true and
        // clearUnreadCount reports a change.
        boolean changed = MsgMainDatabase.getInstance(context).clearUnreadCount(matchUserId);
        if (marked && changed)
            EventBus.getDefault().post(new MsgNotifier(8));
    }

    public static void deleteTeamMsg(Context context, MsgDetail detail) {
        // Unlike deleteMsg, this deletes no local image.
        OfficialMsgDatabase.getInstance(context).deleteByMsgId(detail.msgId);
    }

    /**
     * Team variant of deleteAndUpdateMain: any latest message may become the summary, otherwise
     * the summary row keyed by the deleted message's fromUserId is removed, and no local image is
     * deleted.
     */
    public static void updateTeamMain(Context context, MsgDetail detail, MsgDetail newDetail, boolean needQuery) {
        OfficialMsgDatabase.getInstance(context).deleteByMsgId(detail.msgId);
        if (newDetail == null && needQuery) {
            newDetail = OfficialMsgDatabase.getInstance(context).getLatestMsgDetail();
        }
        if (newDetail != null ) {
            MsgMain main = new MsgMain(context, newDetail);
            main.unreadCount = 0;
            MsgMainDatabase.getInstance(context).replaceMsgMain(main);
            EventBus.getDefault().post(new MsgNotifier(5));
        } else {
            MsgMainDatabase.getInstance(context).deleteByUserId(detail.fromUserId);
            EventBus.getDefault().post(new MsgNotifier(5));
        }
    }

    public static void clearUserData(Long matchUserId, boolean marched) {
        // Local data is wiped only for ids above MsgDetail.USERID_START and when marched is true;
        // image cache cleanup then runs on a new thread.
        if (matchUserId != null && matchUserId > MsgDetail.USERID_START && marched) {
            MyApplication context = MyApplication.getInstance();
            MsgMainDatabase.getInstance(context).deleteByUserId(matchUserId);
            P2PMsgDatabase.getInstance(context).deleteByUserId(matchUserId);
            UserRelationDao.getInstance(context).deleteByUserId(matchUserId);
            new Thread(new ImageCacheCleanTask(context, matchUserId)).start();
        }
        // The event is posted in every case, even when nothing was deleted or matchUserId is null.
        EventBus.getDefault().post(new MsgNotifier(6, matchUserId));
    }

    public static void deleteLocalImage(MsgDetail detail) {
        // Only private-image bodies with a non-null local path have a file to delete.
        if (detail.getMsgBody() instanceof MsgBodyPrivateImage) {
            String localImageUrl = ((MsgBodyPrivateImage)detail.getMsgBody()).localImageUrl;
            if (localImageUrl != null)
                FileUtils.deleteRecursively(new File(localImageUrl));
        }
    }
}
