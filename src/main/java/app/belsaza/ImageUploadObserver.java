package app.belsaza;

import com.zalnotia.meeu.R;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.network.permission.BasicObserver;

/**
 * Handles the result of uploading one face of the ID. After the front image
 * is uploaded, the back is uploaded next; after the back, the whole proof
 * is submitted.
 */
public class ImageUploadObserver extends BasicObserver<String> {
    public final RPBelsaZaPicActivity activity;
    /**
     * 1 means the front face; any other value is treated as the back.
     */
    public final int uploadType;

    public ImageUploadObserver(RPBelsaZaPicActivity activity, int uploadType) {
        this.activity = activity;
        this.uploadType = uploadType;
    }

    @Override
    public void onNext(String url) {
        // Re-enabled on both success and error, so the button never stays disabled after a result.
        RPBelsaZaPicActivity.getSubmitButton(activity).setClickable(true);
        if (uploadType == 1) {
            RPBelsaZaPicActivity.setFrontPhotoUrl(activity, url);
            // A front success chains straight into the back upload with type 2, so both faces
            // upload in order.
            RPBelsaZaPicActivity.uploadFileFor(activity, RPBelsaZaPicActivity.getBackImagePath(activity), 2);
        } else {
            RPBelsaZaPicActivity.setBackPhotoUrl(activity, url);
            RPBelsaZaPicActivity.submitProofFor(activity);
        }
    }

    @Override
    public void onError(Throwable t) {
        // An error stops the chain: no back upload or submission follows.
        RPBelsaZaPicActivity.refreshPageFor(activity);
        RPBelsaZaPicActivity.getSubmitButton(activity).setClickable(true);
        activity.showToast(R.string.data_upload_failed);
    }
}
