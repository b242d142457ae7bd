/*
 * Click handler for the secret card edit screen that works through the activity's public presenter
 * and editedEggs field.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SecretCardEditClickListener2 implements View.OnClickListener {

    public final SecretCardEditActivity activity;
    public SecretCardEditClickListener2(SecretCardEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports first, then pushes the edited eggs through the page's presenter. Click tracking
     * runs last.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.reportEggChanges();
        // editedEggs is read at click time, so the presenter gets the edits as they stand at that
        // moment.
        activity.presenter.updateEggInfo(activity.editedEggs);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
