/*
 * A click listener bound to one preview activity; any click on the view it is attached to calls
 * finish() on that activity.
 */
package app.main.core.group.picture.preview;

import android.view.View;

import com.zalnotia.meeu.group.picture.preview.MultipleImagePreviewActivity;

/**
 * Closes the multiple-image preview from its back icon.
 */
public class MultipleBackListener implements View.OnClickListener {

    /**
     * The activity closed by every click; set once in the constructor.
     */
    public final MultipleImagePreviewActivity activity;

    public MultipleBackListener(MultipleImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
