/*
 * Empty marker interface, implemented by RegisterBasePresenter.
 */
package app.login;

public interface RegisterMarker {
}
