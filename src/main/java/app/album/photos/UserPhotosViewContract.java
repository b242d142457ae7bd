/*
 * View contract used by UserPhotosPresenter; it declares nothing beyond PageView.
 */
package app.album.photos;

import app.ui.mvp.PageView;

public interface UserPhotosViewContract extends PageView {
}
