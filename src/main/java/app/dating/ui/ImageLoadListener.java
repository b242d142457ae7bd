/*
 * Glide listener for the large-picture screen. When an image loads, it shows the activity's save
 * button only if saving is enabled and a drawable arrived. It also sets activity.filePath to
 * ".gif" for GifDrawable results and to ".png" for all others. Both callbacks return false, so
 * Glide still puts the resource or error drawable on the target itself.
 */
package app.dating.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalnotia.meeu.group.news.SingleLargePictureActivity;

public class ImageLoadListener implements RequestListener<Drawable> {
    public final SingleLargePictureActivity activity;

    public ImageLoadListener(SingleLargePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        activity.saveButton.setVisibility(
                activity.saveEnabled && resource != null ?
                        View.VISIBLE : View.GONE);
        if (resource instanceof GifDrawable) {
            activity.filePath = ".gif";
        } else {
            activity.filePath = ".png";
        }
        return false;
    }
}
