package app.profile.edit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image target for the main layer view (the type-0 background) that also hands the loaded bitmap
 * to the activity as the base of the merged avatar.
 */
public class AvatarTarget extends BitmapImageViewTarget {
    private final UserIconModifyActivity activity;

    public AvatarTarget(UserIconModifyActivity activity, ImageView avatar) {
        super(avatar);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The super call runs first, then the activity keeps the same bitmap.
        super.onResourceReady(resource, transition);
        activity.baseBitmap = resource;
    }
}
