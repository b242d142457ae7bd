package app.dataoption.listener;

/**
 * Declares no methods. AreaPresenter implements it as a marker type.
 */
public interface SelectorMarker {
}
