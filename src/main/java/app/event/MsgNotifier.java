/*
 * Decides whether and how to alert the user about an incoming private message, then plays a sound
 * or posts a status-bar notification. notifyMessage is the entry point. It stops when the silenced
 * flag is set or when the sender's relation has notRight equal to 1, reads the current user's ring
 * setting, and branches on whether the app is visible. When the app is hidden, INTERESTED messages
 * go through notifyFromPayload, which either posts directly or first calls the homepage-authority
 * API, whose observer comes back through dispatch to showNotification. Other messages go to
 * showSystemNotification. Both posting paths use notification id 10, so a new post replaces the
 * previous one.
 */
package app.event;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.dao.relation.RingStatusDao;
import app.dao.relation.UserRelationDao;
import app.config.AppConstants;
import app.util.LanguageUtil;
import app.util.Logger;
import app.util.NumberUtils;
import app.util.StringUtils;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgNotifier {
    public int kind;
    /**
     * Message that notifyMessage acts on; while it is null, notifyMessage returns without doing
     * anything.
     */
    public MsgDetail detail;
    /**
     * Read only while the app is visible; true suppresses the ringtone for that message.
     */
    public boolean inSession;
    /**
     * When true, notifyMessage returns before any database lookup, sound or notification.
     */
    public boolean silenced;
    public Long userId;
    /**
     * Static, so every instance shares one ringtone; it is created lazily on the first sound-only
     * alert and then reused.
     */
    public static Ringtone ringtone;

    public MsgNotifier(int kind, MsgDetail detail) {
        this.kind = kind;
        this.detail = detail;
    }

    /**
     * Leaves detail null, so calling notifyMessage on an instance built this way does nothing.
     */
    public MsgNotifier(int kind, Long userId) {
        this.kind = kind;
        this.userId = userId;
    }

    /**
     * Leaves detail null, so calling notifyMessage on an instance built this way does nothing.
     */
    public MsgNotifier(int kind) {
        this.kind = kind;
    }

    public void notifyMessage(Context context) {
        if (detail == null) {
            return;
        }

        // shouldNotify returns true for every message, so in practice only the silenced flag ends
        // the call here.
        if (silenced || !shouldNotify(detail)) {
            Logger.log("通话中 或 不需要提醒的消息类型");
            return;
        }

        // Only senders whose id is above MsgDetail.USERID_START are looked up. A stored relation
        // with notRight equal to 1 suppresses every alert, including the sound.
        if (detail.fromUserId != null && detail.fromUserId > MsgDetail.USERID_START) {
            UserRelationDao dao = UserRelationDao.getInstance(context);
            UserRelation relation = dao.getByUserId(detail.fromUserId);
            if (relation != null && relation.notRight == 1) {
                Logger.log("被标记为不合适的用户发来的消息不需要提醒");
                return;
            }
        }

        // ring is true only when the stored ring status for the current user is 0. For example,
        // status 1 gives ring false: the visible app then stays quiet, and the hidden app posts to
        // the no-sound channel.
        boolean ring = RingStatusDao.getInstance(context).getStatus(NumberUtils.toStringOrNull(AppConstants.userId)).ring == 0;
        if (LanguageUtil.isAppVisible()) {
            Logger.log("app对用户可见, inSession=" + inSession + ", ringSetSwitch=" + ring);
            // 应用可见时只播放提示音
            if (!inSession && ring) {
                // Passing a null message makes showSystemNotification only play the shared
                // ringtone, without posting anything.
                showSystemNotification(context, null, ring);
            }
        } else {
            Logger.log("app对用户不可见");
            // INTERESTED messages take their tap target from the push payload instead of from the
            // sender fields.
            if (MsgType.INTERESTED.equals(detail.msgType)) {
                notifyFromPayload(detail);
            } else {
                showSystemNotification(context, detail, ring);
            }
        }
    }

    // 推送通知信息（收藏我的）
    public final void notifyFromPayload(MsgDetail detail) {
        // A null payload opens main frame tab 2. A payload naming a session id above USERID_START,
        // with a non-empty name and avatar, either opens the private chat directly or, when
        // sessionInterestedType is 0, waits for the authority query.
        final MyApplication application = MyApplication.getInstance();
        String payload = detail.pushPayload;
        if (payload != null) {
            try {
                // A missing key or a value of the wrong type throws here and lands in the catch,
                // which only logs. In that case no notification is posted, and the same happens
                // when the id, name or avatar check below fails.
                JSONObject obj = new JSONObject(payload);
                Long sessionId = obj.getLong("sessionID");
                String sessionName = (String) obj.get("sessionName");
                String sessionAvatar = (String) obj.get("sessionAvatar");
                Integer sessionType = obj.getInt("sessionType");
                Integer sessionInterestedType = obj.getInt("sessionInterestedType");
                if (sessionId > MsgDetail.USERID_START && StringUtils.isNotEmpty(sessionName) && StringUtils.isNotEmpty(sessionAvatar)) {

                    // sessionInterestedType = 0, 查询权限；其他直接跳私聊页
                    if (Objects.equals(sessionInterestedType, 0)) {
                        // Nothing is posted now. HomepageAuthorityObserver posts once the network
                        // reply arrives on the main thread.
                        queryHomepageAuthority(detail, sessionId, sessionName, sessionAvatar);
                    } else {
                        PendingIntent pi =
                                PendingIntent.getActivity(application, 0, PrivateChatActivity.createIntent(application, "通知栏_我收藏的", sessionId, sessionName, sessionAvatar), PendingIntent.FLAG_CANCEL_CURRENT);
                        showNotification(detail, pi);
                    }
                }
            } catch (Exception e) {
                Logger.log("e=" + e.toString());
                e.printStackTrace();
            }
        } else {
            PendingIntent pi =
                    PendingIntent.getActivity(application, 0, MainFrameActivity.buildTabIntent(application, 2), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(detail, pi);
        }
    }

    /**
     * With a message, posts a notification on id 10. With a null message, it only plays the shared
     * ringtone, and only when ring is true. A null message with ring false does nothing.
     */
    public final void showSystemNotification(Context context, MsgDetail msg, boolean ring) {
        if (msg != null) {
            String soundUri = "android.resource://" + context.getPackageName() + "/" + R.raw.notify;
            Uri uri = Uri.parse(soundUri);

            String text = msg.getNotifyContentText(context);
            String title = msg.fromUserName;

            PendingIntent pendingIntent = null;
            // Official messages take their chat target from the payload's session fields; every
            // other type uses the sender fields.
            if (MsgType.Official.equals(msg.msgType)) {

                String payload = msg.pushPayload;
                if (payload != null) {
                    try {
                        JSONObject obj = new JSONObject(payload);
                        Long sessionId = obj.getLong("sessionID");
                        String sessionName = (String) obj.get("sessionName");
                        String sessionAvatar = (String) obj.get("sessionAvatar");
                        if (sessionId > MsgDetail.USERID_START && StringUtils.isNotEmpty(sessionName) && StringUtils.isNotEmpty(sessionAvatar)) {
                            pendingIntent =
                                    PendingIntent.getActivity(context, 0, PrivateChatActivity.createIntent(context, "通知栏_私信消息", sessionId, sessionName, sessionAvatar), PendingIntent.FLAG_CANCEL_CURRENT);
                        }
                    } catch (Exception e) {
                        Logger.log("e=" + e.toString());
                        e.printStackTrace();
                    }
                }

                // A null payload, a failed parse or a failed session check all leave pendingIntent
                // null, so the tap falls back to main frame tab 2.
                if (pendingIntent == null) {
                    pendingIntent = PendingIntent.getActivity(context, 0, MainFrameActivity.buildTabIntent(context, 2), PendingIntent.FLAG_CANCEL_CURRENT);
                }
            } else {

                // Senders with an id at or below USERID_START, or with no id, get the main frame
                // tab instead of a chat.
                if (msg.fromUserId != null && msg.fromUserId > MsgDetail.USERID_START) {
                    pendingIntent =
                            PendingIntent.getActivity(context, 0, PrivateChatActivity.createIntent(context, "通知栏_私信消息", msg.fromUserId, msg.fromUserName, msg.fromUserHeadPic), PendingIntent.FLAG_CANCEL_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, MainFrameActivity.buildTabIntent(context, 2), PendingIntent.FLAG_CANCEL_CURRENT);
                }
            }

            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Sound and silent alerts use separate channels because, on Android O and later, a
            // channel's sound is fixed once the channel is created. A channel is only created when
            // it is absent, so the setSound call below affects only the first creation.
            String CHANNEL_ID = "com.zalnotia.meeu.msg";
            if (!ring) {
                CHANNEL_ID += ".nosound";
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
                if (channel == null) {
                    channel =
                            new NotificationChannel(CHANNEL_ID, "Message", NotificationManager.IMPORTANCE_DEFAULT);// 该渠道的重要性级别
                    channel.setSound(ring ? uri : null, null);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID);

            notificationBuilder.setSmallIcon(R.mipmap.ic_status_bar);
            notificationBuilder.setWhen(System.currentTimeMillis()); // 设置通知时间，默认为系统发出通知的时间，通常不用设置
            notificationBuilder.setTicker(text);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(text);
            notificationBuilder.setContentIntent(pendingIntent); //设置通知栏点击意图
            notificationBuilder.setAutoCancel(true);
            // 0 is NotificationCompat.PRIORITY_DEFAULT, matching the channel's IMPORTANCE_DEFAULT.
            notificationBuilder.setPriority(0);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notifier));
            // The builder's sound applies below Android O; from O on, the channel's sound set
            // above is used instead.
            if (ring) {
                notificationBuilder.setSound(uri);
            }

            // The fixed id 10 makes each post replace the previous private-message notification
            // instead of stacking; showNotification uses the same id.
            notificationManager.notify(10, notificationBuilder.build());
        } else if (ring) {
            if (ringtone == null ) {
                String soundUri = "android.resource://" + context.getPackageName() + "/" + R.raw.notify;
                Uri uri = Uri.parse(soundUri);
                ringtone = RingtoneManager.getRingtone(context, uri);
            }

            // The isPlaying check keeps a burst of messages from restarting the sound. A null
            // ringtone, when the resource cannot be resolved, is skipped here and requested again
            // on the next call.
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

    /**
     * Returns true without examining detail, so every message passes this check.
     */
    public final boolean shouldNotify(MsgDetail detail) {
        return true;
    }

    /**
     * Sends the session id as beInterestedUserId, runs the request on the io scheduler and
     * delivers the reply on the main thread to a HomepageAuthorityObserver. The observer carries
     * this notifier, the session name and avatar, and the message, so it can post later.
     */
    public final void queryHomepageAuthority(MsgDetail detail, Long id, String name, String avatar) {
        MyApplication application = MyApplication.getInstance();
        GetInHomepageAuthorityReq req = new GetInHomepageAuthorityReq();
        req.beInterestedUserId = id;
        RetrofitManager.getInstance().api().getInHomepageAuthority(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomepageAuthorityObserver(this, "dating/meeu/app/userInterested/getInHomepageAuthority", application, id, name, avatar, detail));
    }

    /**
     * Static entry the observer uses to post through a given notifier; notifier must be non-null.
     */
    public static void dispatch(MsgNotifier notifier, MsgDetail detail, PendingIntent pIntent) {
        notifier.showNotification(detail, pIntent);
    }

    /**
     * Posts detail on id 10 with the supplied tap target, reading the ring setting itself instead
     * of taking it as an argument. silence is the inverse of notifyMessage's ring: status 0 gives
     * sound, and any other value is silent and uses the no-sound channel.
     */
    public final void showNotification(MsgDetail detail, PendingIntent pIntent) {
        MyApplication application = MyApplication.getInstance();

        int ringMode = RingStatusDao.getInstance(application).getStatus(NumberUtils.toStringOrNull(AppConstants.userId)).ring;
        boolean silence = ringMode != 0;

        String soundUri = "android.resource://" + application.getPackageName() + "/" + R.raw.notify;
        Uri uri = Uri.parse(soundUri);

        String text = detail.getNotifyContentText(application);
        String title = detail.fromUserName;

        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ID = "com.zalnotia.meeu.msg";
        if (silence) {
            CHANNEL_ID += ".nosound";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (channel == null) {
                channel =
                        new NotificationChannel(CHANNEL_ID, "Message", NotificationManager.IMPORTANCE_DEFAULT);// 该渠道的重要性级别
                channel.setSound(silence ? null : uri, null);
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(application, CHANNEL_ID);

        notificationBuilder.setSmallIcon(R.mipmap.ic_status_bar);
        notificationBuilder.setWhen(System.currentTimeMillis()); // 设置通知时间，默认为系统发出通知的时间，通常不用设置
        notificationBuilder.setTicker(text);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setContentIntent(pIntent); //设置通知栏点击意图
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(0);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.mipmap.ic_notifier));
        if (!silence) {
            notificationBuilder.setSound(uri);
        }

        // Shares id 10 with showSystemNotification, so a notification from either path replaces
        // one from the other.
        notificationManager.notify((int) 10, notificationBuilder.build());
    }
}
