package app.home.presenter;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

/**
 * Maps the three action-sheet entries to the egg dialog, addUserNotRight2 for the viewed user, and
 * the confirm dialog.
 */
public class HomeActionCallback implements HomeActionSheet.HomeActionListener {
    public final UserHomePageActivity homePage;

    public HomeActionCallback(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onFirstAction() {
        UserHomePageActivity.showEggDialogStatic(homePage);
    }

    @Override
    public void onSecondAction() {
        ((HomePresenter)UserHomePageActivity.getPresenterForLoad(homePage)).addUserNotRight2(Long.valueOf(UserHomePageActivity.getUserIdValue(homePage)));
    }

    @Override
    public void onThirdAction() {
        UserHomePageActivity.showConfirmDialogStatic(homePage);
    }
}
