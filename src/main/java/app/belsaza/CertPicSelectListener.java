package app.belsaza;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.ArrayList;

import app.album.picker.ImageSelectCallback;

/**
 * Callback for choosing an image from the album picker grid.
 */
public class CertPicSelectListener implements ImageSelectCallback {
    /**
     * Only a single pick is handled here; the chosen path goes to whichever face, front or back,
     * the activity currently targets.
     */
    public final RPBelsaZaPicActivity activity;

    public CertPicSelectListener(RPBelsaZaPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageAdded(AlbumImageBean image) {
        if (RPBelsaZaPicActivity.isFront(activity)) {
            RPBelsaZaPicActivity.setFrontImagePath(activity, image.getImagePath());
            d.d.a.b_2.a(RPBelsaZaPicActivity.getBaseActivity(activity))
                .a(image.getImagePath())
                .a(RPBelsaZaPicActivity.getFrontIcon(activity));
            // The photo view is dimmed to half opacity once that face has an image picked.
            RPBelsaZaPicActivity.getFrontPhotoView(activity).setAlpha(0.5f);
        } else {
            // For the back face, ImageUploadObserver later uploads this stored path.
            RPBelsaZaPicActivity.setBackImagePath(activity, image.getImagePath());
            d.d.a.b_2.a(RPBelsaZaPicActivity.getBaseActivityRef(activity))
                .a(image.getImagePath())
                .a(RPBelsaZaPicActivity.getBackIcon(activity));
            RPBelsaZaPicActivity.getBackPhotoView(activity).setAlpha(0.5f);
        }
    }

    @Override
    public void onImagesAdded(ArrayList<AlbumImageBean> images) {
    }
}
