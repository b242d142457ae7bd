package app.profile.edit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;

/**
 * Image target for the avatar view that also hands the loaded bitmap to the activity as the
 * overlay.
 */
public class AvatarTarget extends d.d.a.g.a.b_2 {
    private final UserIconModifyActivity activity;

    public AvatarTarget(UserIconModifyActivity activity, ImageView avatar) {
        super(avatar);
        this.activity = activity;
    }

    @Override
    public void a(Bitmap resource, d.d.a.g.b.b_2<? super Bitmap> transition) {
        // The super call runs first, then the activity keeps the same bitmap.
        super.a(resource, transition);
        UserIconModifyActivity.setOverlayBitmap(activity, resource);
    }
}
