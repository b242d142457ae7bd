/*
 * Result callback that SaveImageTask attaches to its success animation; it holds the task and does
 * nothing once the result is shown.
 */
package app.dating.ui;

import com.zalnotia.meeu.common.view.ResultAnimView;

public class DownloadAnimListener implements ResultAnimView.ResultListener {
    public final SaveImageTask task;

    public DownloadAnimListener(SaveImageTask saveImageTask) {
        this.task = saveImageTask;
    }

    @Override
    public void onResultShown() {

    }
}
