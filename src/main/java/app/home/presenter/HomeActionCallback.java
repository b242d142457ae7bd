/*
 * Maps the three choices of the home page's action dialog to page calls: the egg dialog, the
 * presenter's addUserNotRight2 with the viewed user's id as a Long, and the confirm dialog.
 */
package app.home.presenter;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class HomeActionCallback implements ActionDialog.ActionListener {
    public final UserHomePageActivity homePage;

    public HomeActionCallback(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onFirstAction() {
        homePage.showEggDialog();
    }

    @Override
    public void onSecondAction() {
        homePage.presenter.addUserNotRight2(Long.valueOf(homePage.userId));
    }

    @Override
    public void onThirdAction() {
        homePage.showConfirmDialog();
    }
}
