/*
 * Presenter base bound to a RegisterView and tagged with RegisterMarker; it only passes the view
 * on to BasePresenter.
 */
package app.login;

import app.ui.mvp.BasePresenter;

public class RegisterBasePresenter extends BasePresenter<RegisterView> implements RegisterMarker {
    public RegisterBasePresenter(RegisterView loginView) {
        super(loginView);
    }
}
