package app.ui.mvp;

/**
 * Marker for presenter contracts (GroupListView extends it).
 */
public interface IPresenter {
}
