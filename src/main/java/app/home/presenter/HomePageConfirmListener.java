/*
 * A report-dialog listener that plays the home page's result animation once the user confirms the
 * report.
 */
package app.home.presenter;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class HomePageConfirmListener implements ReportDialog.ReportDialogListener {

    public final UserHomePageActivity activity;

    public HomePageConfirmListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showResultAnim();
    }
}
