/*
 * When the save control is clicked, checks the expectation text for ExpectActivity and passes
 * texts of up to 600 characters to ExpectPresenter.saveExpect.
 */
package app.profile.edit;

import com.zalnotia.meeu.R;

import android.view.View;

import com.zalnotia.meeu.group.me.ExpectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpectSaveClickListener implements View.OnClickListener {

    public final ExpectActivity activity;
    /**
     * The text is fixed when the listener is built. Clicks check and save this value, not whatever
     * the field holds at click time.
     */
    public final String text;

    public ExpectSaveClickListener(ExpectActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This is the same 600 limit that ExpectWordCountWatcher counts against. A 601-character
        // text only gets a toast.
        if (text.length() > 600) {
            activity.showToast(R.string.word_count_over_limit);
        } else {
            ((ExpectPresenter) ExpectActivity.getPresenter(activity)).saveExpect(text);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
