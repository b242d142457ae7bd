/*
 * Marker interface with no methods; BlacklistPresenter implements it.
 */
package app.feedback.upload;

public interface BlacklistMarker {
}
