/*
 * Click handler in the card adapter's action holder that opens the basic profile edit screen and
 * then tracks the click.
 */
package app.home.match;

import android.app.Activity;
import android.view.View;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserEditClickListener implements View.OnClickListener {
    public final MatchCardAdapter.ActionViewHolder host;

    public UserEditClickListener(MatchCardAdapter.ActionViewHolder host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The adapter's activity is cast to Activity, so it must be one or the cast throws.
        UserBaseEditActivity.start((Activity) host.adapter.activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
