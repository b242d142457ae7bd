/*
 * Alerts the user about a group message. notifyTeamMessage drops messages whose group
 * RecentContactsManager does not know or whose status is STATUS_MUTE, then reads the current
 * user's ring setting. While the app is visible it only plays the shared ringtone, and only
 * outside a session; while the app is hidden it posts a notification titled with the group name
 * that opens main frame tab 1. Posts use id 20, so they replace one another but not MsgNotifier's
 * id-10 notifications, while the channel ids match MsgNotifier's.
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

import androidx.core.app.NotificationCompat;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.team.UserGroup;

import app.dao.relation.RingStatusDao;
import app.dating.chat.RecentContactsManager;
import app.config.AppConstants;
import app.util.LanguageUtil;
import app.util.NumberUtils;

import java.util.Objects;

public class TeamMsgNotifier {
    public int kind;
    public TeamMsgDetail detail;
    /**
     * Read only while the app is visible; true suppresses the ringtone.
     */
    public boolean inSession;
    /**
     * Static and separate from MsgNotifier's ringtone, so a group sound and a private-message
     * sound are separate Ringtone objects.
     */
    public static Ringtone ringtone;

    public TeamMsgNotifier(int kind, TeamMsgDetail detail) {
        this.kind = kind;
        this.detail = detail;
    }

    public void notifyTeamMessage(Context context) {
        if (detail == null) {
            return;
        }

        // Unknown or muted groups get no alert at all, not even the sound.
        if (!isGroupActive(detail)) {
            return;
        }

        // ring is true only when the stored ring status is 0; any other value selects silence and
        // the no-sound channel.
        boolean ring = RingStatusDao.getInstance(context).getStatus(NumberUtils.toStringOrNull(AppConstants.userId)).ring == 0;

        if (LanguageUtil.isAppVisible()) {
            // 应用可见时只播放提示音
            if (!inSession && ring) {
                // A null message makes showGroupNotification only play the ringtone.
                showGroupNotification(context, null, ring);
            }
        } else {
            showGroupNotification(context, detail, ring);
        }
    }

    public final boolean isGroupActive(TeamMsgDetail msgDetail) {
        RecentContactsManager manager = RecentContactsManager.getInstance();
        // A group the manager cannot find is treated the same as a muted one.
        UserGroup group = manager.findGroup(msgDetail.groupId);
        if (group == null || Objects.equals(group.status, UserGroup.STATUS_MUTE)) {
            return false;
        }
        return true;
    }

    public final void showGroupNotification(Context context, TeamMsgDetail msg, boolean ring) {
        if (msg != null) {
            String soundUri = "android.resource://" + context.getPackageName() + "/" + R.raw.notify;
            Uri uri = Uri.parse(soundUri);

            // Shows the sender name, a colon, then the content; for example, "hi" from user A
            // reads "A:hi", under the group name as title.
            String text = msg.fromUserName + ":" + msg.getNotifyContentText(context);
            String title = msg.groupName;

            // Every group notification opens main frame tab 1, whatever group it came from.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, MainFrameActivity.buildTabIntent(context, 1), PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // These channel ids are the same strings MsgNotifier uses, so whichever class creates
            // a channel first fixes its sound on Android O and later.
            String CHANNEL_ID = "com.zalnotia.meeu.msg";
            if (!ring) {
                CHANNEL_ID += ".nosound";
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
                if (channel == null) {
                    channel = new NotificationChannel(CHANNEL_ID, "Message", NotificationManager.IMPORTANCE_DEFAULT);// 该渠道的重要性级别
                    channel.setSound(ring ? uri : null, null);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

            notificationBuilder.setSmallIcon(R.mipmap.ic_status_bar);
            notificationBuilder.setWhen(System.currentTimeMillis()); // 设置通知时间，默认为系统发出通知的时间，通常不用设置
            notificationBuilder.setTicker(text);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(text);
            notificationBuilder.setContentIntent(pendingIntent); //设置通知栏点击意图
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setPriority(0);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notifier));
            if (ring) {
                notificationBuilder.setSound(uri);
            }

            // Id 20 keeps group notifications apart from private-message ones on id 10, while each
            // new group post replaces the previous one.
            notificationManager.notify(20, notificationBuilder.build());
        } else if (ring) {
            // Created lazily on the first sound-only alert and reused afterwards; the isPlaying
            // check below keeps rapid messages from restarting it.
            if (ringtone == null ) {
                String soundUri = "android.resource://" + context.getPackageName() + "/" + R.raw.notify;
                Uri uri = Uri.parse(soundUri);
                ringtone = RingtoneManager.getRingtone(context, uri);
            }

            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

}
