package app.profile.edit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image target for the overlay view (the type-1 head-dress) that also hands the loaded bitmap to
 * the activity as the overlay of the merged avatar.
 */
public class BackgroundTarget extends BitmapImageViewTarget {
    private final UserIconModifyActivity activity;

    public BackgroundTarget(UserIconModifyActivity activity, ImageView baseImage) {
        super(baseImage);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The super call runs first, then the activity keeps the same bitmap.
        super.onResourceReady(resource, transition);
        activity.overlayBitmap = resource;
    }
}
