package app.profile.edit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image target for the main layer preview (the type-0 background) that also hands the loaded
 * bitmap to the activity as the base of the merged avatar.
 */
public class AvatarPreviewTarget extends BitmapImageViewTarget {
    private final UserIconModifyActivity activity;

    public AvatarPreviewTarget(UserIconModifyActivity activity, ImageView avatarPreview) {
        super(avatarPreview);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The super call runs first, then the activity keeps the same bitmap.
        super.onResourceReady(resource, transition);
        activity.baseBitmap = resource;
    }
}
