/*
 * Opens a private chat with the user whose home page is shown, passing a fixed source label plus
 * the user's id, name and avatar, then reports the tap to the analytics auto-tracker.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivateChatClickListener implements View.OnClickListener {

    public final UserHomePageActivity homePage;

    public PrivateChatClickListener(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        PrivateChatActivity.startChat(homePage, "主页", Long.valueOf(homePage.userId), homePage.userName, homePage.headPicUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
