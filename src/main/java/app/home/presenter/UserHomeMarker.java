package app.home.presenter;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface UserHomeMarker {
}
