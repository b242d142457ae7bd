package app.main.client.feature.album.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import app.album.picker.AlbumBaseFragment;

/**
 * Takes a photo with the system camera for an album page. The picture is written to a file in
 * the app's cache, and the callback receives that file once the camera returns RESULT_OK.
 */
public class CameraCapturer {

    public static final int REQUEST_TAKE_PHOTO = 0x1011;

    public static final String AUTHORITY = "com.zalnotia.meeu.fileprovider";

    public final AlbumBaseFragment fragment;

    public CameraCallback callback;

    // The file the camera is writing to; null while no capture is pending.
    public File photoFile;

    public CameraCapturer(AlbumBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the camera. Without a context, a camera app or a writable file the callback gets an
     * error instead.
     */
    public void capture() {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            notifyError("未找到可用的相机");
            return;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            } catch (IllegalArgumentException e) {
                notifyError("无法创建照片文件");
                return;
            }
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        photoFile = file;
        fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Results with other request codes are left alone. A cancelled capture deletes the empty file.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        File file = photoFile;
        photoFile = null;
        if (file == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            file.delete();
            return;
        }
        if (!file.exists() || file.length() == 0) {
            notifyError("拍照失败，请重试");
            return;
        }
        if (callback != null) {
            callback.onPhotoTaken(file);
        }
    }

    private void notifyError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    public abstract static class CameraCallback {

        public abstract void onPhotoTaken(File photoFile);

        public abstract void onError(String message);
    }
}
