/*
 * Static helpers that start the preview, browse and edit screens, finish a picker screen with its
 * chosen images, and send local broadcasts about preview choices. An instance side decodes the
 * results. Results travel with result code 273 under key_single_image or key_multiple_image, and
 * handleActivityResult routes request codes 16 and 17 to the matching decoder, which passes the
 * images to an ImageResultListener. Preview lists are not put in the intent; they are stored in
 * the static previewImages field before the activity starts.
 */
package app.album.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.album.PhotoEditActivity;
import com.zalnotia.meeu.group.picture.album.AlbumBrowseActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;
import com.zalnotia.meeu.group.picture.preview.MultipleImagePreviewActivity;
import com.zalnotia.meeu.group.picture.preview.SingleImagePreviewActivity;

import app.constant.AppBroadcastActions;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AlbumNavigator {

    /**
     * Receivers such as DeleteImageReceiver compare the intent action against these strings.
     */
    public static final String ACTION_DELETE_PREVIEW_IMAGE
            = AppBroadcastActions.ACTION_PREFIX + "action_user_delete_preview_image";
    public static final String ACTION_USE_PREVIEW_IMAGE
            = AppBroadcastActions.ACTION_PREFIX + "action_user_use_preview_image";

    /**
     * Holds the list last given to openSinglePreview or openMultiPreview; each call replaces it,
     * and nothing here clears it.
     */
    public static ArrayList<AlbumImageBean> previewImages;

    /**
     * Optional; decoded results are dropped when it is unset.
     */
    public ImageResultListener listener;

    public void setListener(ImageResultListener listener) {
        this.listener = listener;
    }

    public static void openSinglePreview(Context context, int mode, long currentTime, ArrayList<AlbumImageBean> previewImages, int previewIndex) {
        // A null list starts nothing.
        if (previewImages == null) {
            return;
        }
        // Out-of-range indexes fall back to 0: with five images, -1 or 7 both become 0.
        if (previewIndex < 0 || previewIndex > previewImages.size()) {
            previewIndex = 0;
        }
        AlbumNavigator.previewImages = previewImages;
        Intent intent = new Intent(context, SingleImagePreviewActivity.class);
        intent.putExtra("key_func", mode);
        // The same key_preview_time key carries a time in broadcastUsePreview and broadcastDelete.
        intent.putExtra("key_preview_time", currentTime);
        intent.putExtra("key_preview_index", previewIndex);
        context.startActivity(intent);
    }

    public static void openMultiPreview(Context context, long currentTime, ArrayList<AlbumImageBean> previewImages, int previewIndex) {
        if (previewImages == null) {
            return;
        }
        if (previewIndex < 0 || previewIndex > previewImages.size()) {
            previewIndex = 0;
        }
        AlbumNavigator.previewImages = previewImages;
        Intent intent = new Intent(context, MultipleImagePreviewActivity.class);
        intent.putExtra("key_preview_time", currentTime);
        intent.putExtra("key_preview_index", previewIndex);
        context.startActivity(intent);
    }

    public static void openEditOrReturn(Activity activity, int mode,
                                        Long photoId,
                                        long originPhoto,
                                        AlbumImageBean image,
                                        boolean allowDelete) {
        // Mode 2 opens the editor and passes 101 along; any other mode returns the image to the
        // caller at once.
        if (mode == 2) {
            PhotoEditActivity.start(activity, image, photoId, originPhoto, 101, allowDelete);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_single_image", image);
            // Result code 273 with key_single_image is what handleSingleResult accepts.
            activity.setResult(273, intent);
            activity.finish();
        }
    }

    public static void openBrowser(Activity activity,
                                   int mode,
                                   Long photoId,
                                   long origin) {
        Intent intent = new Intent(activity, AlbumBrowseActivity.class);
        // This writes key_mode 1, while finishWithImages writes key_mode 2 into its result.
        intent.putExtra("key_mode", 1);
        intent.putExtra("key_func", mode);
        intent.putExtra("PhotoId", photoId);
        intent.putExtra("LocalPhotoId", origin);
        // Request code 16 sends the browser's result to handleSingleResult.
        activity.startActivityForResult(intent, 16);
    }

    public static void finishWithImages(Activity activity, ArrayList<AlbumImageBean> images) {
        Intent data = new Intent();
        data.putExtra("key_mode", 2);
        data.putExtra("key_multiple_image", images);
        // Matches the code and key that handleMultipleResult reads.
        activity.setResult(273, data);
        activity.finish();
    }

    public static void broadcastUsePreview(long time, AlbumImageBean image) {
        Intent intent = new Intent();
        intent.putExtra("key_preview_time", time);
        intent.putExtra("key_use_image", image);
        intent.setAction(ACTION_USE_PREVIEW_IMAGE);
        // Sent only inside this app through LocalBroadcastManager, using the application context.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }

    public static void broadcastDelete(long time, AlbumImageBean image) {
        Intent intent = new Intent();
        intent.putExtra("key_delete_image", image);
        intent.putExtra("key_preview_time", time);
        // DeleteImageReceiver acts on this action.
        intent.setAction(ACTION_DELETE_PREVIEW_IMAGE);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }

    // 16: single image result from the browser, 17: multiple image result
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for 16 and 17 whatever the result code or data, and false for any other
        // request code.
        boolean handled = true;
        switch (requestCode) {
            case 16:
                handleSingleResult(resultCode, data);
                break;
            case 17:
                handleMultipleResult(resultCode, data);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public final void handleMultipleResult(int resultCode, Intent data) {
        // Any other result code, such as a cancelled activity, is ignored.
        if (resultCode != 273) {
            return;
        }
        if (data == null) {
            return;
        }
        ArrayList<AlbumImageBean> result
                = (ArrayList<AlbumImageBean>) data.getSerializableExtra("key_multiple_image");
        if (result == null) {
            return;
        }
        if (listener != null) {
            listener.onImagesAdded(result);
        }
    }

    public final void handleSingleResult(int resultCode, Intent data) {
        if (resultCode != 273) {
            return;
        }
        if (data == null) {
            return;
        }
        AlbumImageBean result
                = (AlbumImageBean) data.getSerializableExtra("key_single_image");
        if (result == null) {
            return;
        }
        if (listener != null) {
            listener.onImageAdded(result);
        }
    }
}
