/*
 * Forwards each click on its view to the static onConfirmClicked of SingleImagePreviewActivity,
 * passing the activity this listener was built with; the clicked view is not passed on.
 */
package app.main.core.group.picture.preview;

import android.view.View;

import com.zalnotia.meeu.group.picture.preview.SingleImagePreviewActivity;

/**
 * Chooses the image on screen in the single-image preview.
 */
public class SingleConfirmListener implements View.OnClickListener {

    public final SingleImagePreviewActivity activity;

    public SingleConfirmListener(SingleImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SingleImagePreviewActivity.onConfirmClicked(activity);
    }
}
