/*
 * Turns the reply of the homepage-authority request made by MsgNotifier.queryHomepageAuthority
 * into the tap target of a notification. The constructor captures the notifier, the sender's id,
 * name and avatar, and the message, so the callback can post later without other state. onNext
 * chooses an intent, wraps it in a PendingIntent and hands it back through MsgNotifier.dispatch to
 * showNotification.
 */
package app.event;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class HomepageAuthorityObserver extends ApiObserver<GetInHomepageAuthorityRes> {

    public final MsgNotifier notifier;
    public final Context context;
    public final Long userId;
    public final String name;
    public final String avatar;
    public final MsgDetail detail;

    public HomepageAuthorityObserver(MsgNotifier notifier, String apiName, Context context, Long userId, String name, String avatar, MsgDetail detail) {
        super(apiName);
        this.notifier = notifier;
        this.context = context;
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.detail = detail;
    }

    @Override
    public void onNext(GetInHomepageAuthorityRes res) {
        super.onNext(res);
        Intent intent = null;
        // Only a successful reply whose data allows seeing the homepage opens the private chat
        // with the sender. A failed reply, missing data or a denial opens MainFrameActivity's VIP
        // tab intent instead.
        if (res.success && res.data != null && res.data.canSeeHomePage()) {
                        intent = PrivateChatActivity.createIntent(context, "通知栏_收藏我的", userId, name, avatar);

        } else {
            intent = MainFrameActivity.buildTabVipIntent(context, 2, true);
        }

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so
        // tapping the notification carries the extras built here rather than older ones.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        MsgNotifier.dispatch(notifier, detail, pIntent);
    }
}
