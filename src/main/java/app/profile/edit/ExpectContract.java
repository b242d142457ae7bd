/*
 * Empty marker interface implemented by ExpectPresenter; it declares no methods.
 */
package app.profile.edit;

public interface ExpectContract {
}
