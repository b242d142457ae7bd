/*
 * Turns a finished camera capture into a checked AlbumImageBean for the fragment's
 * onCameraImageReady; capture errors become a toast.
 */
package app.album.picker;

import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.io.File;

import app.main.client.feature.album.camera.CameraCapturer;

public class CameraCaptureCallback extends CameraCapturer.CameraCallback {

    public final AlbumBaseFragment owner;

    public CameraCaptureCallback(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoTaken(File photoFile) {
        String filePath = photoFile.getAbsolutePath();
        // The id is the file path with a fixed prefix, so captures saved to different files get
        // different ids.
        String id = "take_photo_cache_" + filePath;
        AlbumImageBean bean = new AlbumImageBean(id);
        bean.setChecked(true);
        bean.setImagePath(filePath);
        owner.onCameraImageReady(bean);
    }

    @Override
    public void onError(String message) {
        owner.showToast(message);
    }
}
