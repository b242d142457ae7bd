package app.main.core.group.picture.preview;

import com.zalnotia.meeu.group.picture.preview.BaseImagePreviewActivity;

/**
 * Hides the header and footer of a preview a while after it opens, unless they are already
 * hidden.
 */
public class HideBarsTask implements Runnable {

    public final BaseImagePreviewActivity activity;

    public HideBarsTask(BaseImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BaseImagePreviewActivity.isBarsVisible(activity)) {
            activity.toggleBars();
        }
    }
}
