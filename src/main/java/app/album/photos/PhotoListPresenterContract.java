/*
 * Empty contract implemented by PhotoListPresenter; it declares no methods.
 */
package app.album.photos;

public interface PhotoListPresenterContract {
}
