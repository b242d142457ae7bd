/*
 * Empty marker interface, implemented by RegisterPresenter.
 */
package app.login;

public interface LoginMarker {
}
