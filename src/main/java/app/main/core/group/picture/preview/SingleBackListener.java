package app.main.core.group.picture.preview;

import android.view.View;

import com.zalnotia.meeu.group.picture.preview.SingleImagePreviewActivity;

/**
 * Closes the single-image preview from its close icon without choosing an image.
 */
public class SingleBackListener implements View.OnClickListener {

    public final SingleImagePreviewActivity activity;

    public SingleBackListener(SingleImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
