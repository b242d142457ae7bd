/*
 * Empty contract implemented by UserPhotosPresenter; it declares no methods.
 */
package app.album.photos;

public interface UserPhotosPresenterContract {
}
