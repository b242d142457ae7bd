/*
 * An interface with no members that SelfDescribePresenter implements.
 */
package app.profile.edit;

public interface SelfDescribePresenterContract {

}
