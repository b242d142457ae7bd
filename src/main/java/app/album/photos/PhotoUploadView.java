/*
 * Marker view type for the upload presenter; it adds nothing to PageView.
 */
package app.album.photos;

import app.ui.mvp.PageView;

public interface PhotoUploadView extends PageView {
}
