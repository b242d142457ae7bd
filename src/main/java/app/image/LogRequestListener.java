/*
 * Glide request listener that writes the message of a failed load to the log under the tag given
 * at construction, and logs a fixed text instead when Glide supplies no exception.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util.Logger;

/**
 * 图片加载失败时打印日志，不拦截Glide的默认处理
 */
public class LogRequestListener implements RequestListener<Drawable> {
    public String tag;

    public LogRequestListener(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        Logger.log(tag, e != null ? e.getMessage() : "GlideException is null");
        // Returning false lets Glide still run the target's own failure handling, such as showing
        // the error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

}
