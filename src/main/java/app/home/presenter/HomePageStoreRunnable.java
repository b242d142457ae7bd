/*
 * Checks a message notification on the UI thread. It hides the home page's like bar when the
 * notification targets the user shown, its store flag is set and its msgState is 0.
 */
package app.home.presenter;

import app.event.MsgNotifier;
import com.zalnotia.meeu.group.common.UserHomePageActivity;

import java.util.Objects;

public class HomePageStoreRunnable implements Runnable {
    public final UserHomePageActivity activity;
    public final MsgNotifier event;

    public HomePageStoreRunnable(UserHomePageActivity activity, MsgNotifier event){
        this.activity=activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Objects.equals compares the user ids without unboxing, and it is true when both are
        // null.
        if (Objects.equals(activity.userId,event.detail.toUserId)
                && event.detail.store
                && event.detail.msgState == 0
        ) {
            activity.hideLikeBar();
        }
    }
}
