/*
 * Handles clicks on the single-select confirm view. With nothing selected it shows a hint toast;
 * otherwise it asks the fragment to open the selected image. The click is reported to the tracking
 * helper on both paths.
 */
package app.album.picker;

import android.view.View;

import com.zalnotia.meeu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleConfirmListener implements View.OnClickListener {

	public final SingleSelectFragment fragment;

	public SingleConfirmListener(SingleSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (fragment.selectedImage == null) {
			fragment.showToast(R.string.select_one_at_least);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		fragment.openImage(fragment.selectedImage);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
