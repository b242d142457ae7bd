/*
 * Marker interface with no members, implemented by UserBasePresenter.
 */
package app.profile.edit;

public interface UserBasePresenterContract {
}
