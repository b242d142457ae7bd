/*
 * Presenter bound to a UserPhotosViewContract; it hands the view to BasePresenter and adds
 * nothing.
 */
package app.album.photos;

import app.ui.mvp.BasePresenter;

public class UserPhotosPresenter extends BasePresenter<UserPhotosViewContract> implements UserPhotosPresenterContract {
    public UserPhotosPresenter(UserPhotosViewContract view) {
        super(view);
    }
}
