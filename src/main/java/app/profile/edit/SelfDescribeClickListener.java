/*
 * Save handler for the self-description text captured when the listener was built. Text over 600
 * characters shows a toast; shorter text goes to the presenter's saveDescription.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelfDescribeClickListener implements View.OnClickListener {
    public final SelfDescribeActivity activity;
    public final String text;

    public SelfDescribeClickListener(SelfDescribeActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Exactly 600 characters still saves and 601 is rejected; length counts UTF-16 chars, so
        // some emoji count as two.
        if (text.length() > 600) {
            activity.showToast(R.string.self_describe_oversized);
        } else {
            ((SelfDescribePresenter) SelfDescribeActivity.getPresenter(activity)).saveDescription(text);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
