/*
 * Retry handler for the report dialog's fail view. It reruns loadReportTypes, which shows loading
 * and hides the fail view before it requests again.
 */
package app.home.presenter;

import com.zalnotia.meeu.common.view.CommonLoadFailView;

public class LoadFailListener implements CommonLoadFailView.OnRetryListener {

    public final ReportDialog dialog;

    public LoadFailListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRetry() {
        dialog.loadReportTypes();
    }
}
