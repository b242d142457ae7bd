/*
 * On click, hands the activity's current request object to its presenter to save the basic
 * requirements, then records the click for Sensors Data auto-tracking.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BasicRequirementsSubmitListener implements View.OnClickListener {

    public final BasicRequirementsModifyActivity activity;

    public BasicRequirementsSubmitListener(BasicRequirementsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        BasicRequirementPresenter viewHelper = activity.presenter;
        // The request is passed as the activity holds it at click time, so whatever the screen has
        // written into it so far is what gets saved.
        viewHelper.saveBasicRequirement(activity.request);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
