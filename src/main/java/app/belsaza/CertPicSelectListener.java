/*
 * Takes one image chosen in the album picker and puts it into whichever ID slot, front or back,
 * the activity has selected. It records the image path on the activity, loads the image into that
 * slot's icon with Glide, and sets the slot's photo view to half opacity. A batch of images passed
 * to onImagesAdded is left unhandled.
 */
package app.belsaza;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.ArrayList;

import app.album.picker.ImageResultListener;

import com.bumptech.glide.Glide;

/**
 * Callback for choosing an image from the album picker grid.
 */
public class CertPicSelectListener implements ImageResultListener {
    public final RPBelsaZaPicActivity activity;

    public CertPicSelectListener(RPBelsaZaPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageAdded(AlbumImageBean image) {
        if (RPBelsaZaPicActivity.isFront(activity)) {
            // The path stored here is what the upload flow reads later; for example,
            // ImageUploadObserver reads getBackImagePath once the front upload finishes.
            RPBelsaZaPicActivity.setFrontImagePath(activity, image.getImagePath());
            Glide.with(activity)
                .load(image.getImagePath())
                .into(RPBelsaZaPicActivity.getFrontIcon(activity));
            RPBelsaZaPicActivity.getFrontPhotoView(activity).setAlpha(0.5f);
        } else {
            RPBelsaZaPicActivity.setBackImagePath(activity, image.getImagePath());
            Glide.with(activity)
                .load(image.getImagePath())
                .into(RPBelsaZaPicActivity.getBackIcon(activity));
            RPBelsaZaPicActivity.getBackPhotoView(activity).setAlpha(0.5f);
        }
    }

    @Override
    public void onImagesAdded(ArrayList<AlbumImageBean> images) {
    }
}
