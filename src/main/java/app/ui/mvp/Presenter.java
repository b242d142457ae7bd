package app.ui.mvp;

/**
 * Marker for presenters; BasePresenter implements it.
 */
public interface Presenter {
}
