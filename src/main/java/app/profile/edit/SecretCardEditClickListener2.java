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
     * Reports first, then pushes the edited eggs through the adapter. The adapter must be an
     * EggInfoPresenter or the cast throws, and since click tracking runs last, a throw skips it.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SecretCardEditActivity.triggerReport(activity);
        ((EggInfoPresenter) SecretCardEditActivity.getEggGridAdapter(activity))
                .updateEggInfo(SecretCardEditActivity.getEditedEggs(activity));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
