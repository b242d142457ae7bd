/*
 * Glide listener for the bitmap loaded into PhotoEditActivity. On success it stores the bitmap in
 * activity.sourceBitmap, which PhotoEditTask later scales, crops and saves, logs its size and
 * copies its width and height into activity.imageBean. Both callbacks return false, so Glide still
 * delivers the bitmap or the failure to the target as usual.
 */
package app.album.photos;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.zalnotia.meeu.group.album.PhotoEditActivity;

import app.util.Logger;

public class PhotoEditImageListener implements com.bumptech.glide.request.RequestListener<Bitmap> {
    public final PhotoEditActivity activity;

    public PhotoEditImageListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        activity.sourceBitmap = resource; // 素材路径异步加载成功功能
        Logger.log("mImageBmp width=" + activity.sourceBitmap.getWidth() + ", height=" + activity.sourceBitmap.getHeight());
        activity.imageBean.setWidth(activity.sourceBitmap.getWidth());
        activity.imageBean.setHeight(activity.sourceBitmap.getHeight());
        return false;
    }
}
