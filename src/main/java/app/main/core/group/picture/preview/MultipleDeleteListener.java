/*
 * Forwards each click on its view to the static onDeleteClicked of MultipleImagePreviewActivity,
 * passing the activity this listener was built with; the clicked view is not passed on.
 */
package app.main.core.group.picture.preview;

import android.view.View;

import com.zalnotia.meeu.group.picture.preview.MultipleImagePreviewActivity;

/**
 * Deletes the image on screen from the multiple-image preview.
 */
public class MultipleDeleteListener implements View.OnClickListener {

    public final MultipleImagePreviewActivity activity;

    public MultipleDeleteListener(MultipleImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MultipleImagePreviewActivity.onDeleteClicked(activity);
    }
}
