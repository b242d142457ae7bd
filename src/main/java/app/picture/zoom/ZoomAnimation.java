/*
 * Runnable that steps an eased zoom of the image view over a fixed duration, reposting itself to
 * the view's handler until the elapsed time reaches it, then reporting the final scale and
 * recentering the image.
 */
package app.picture.zoom;

import com.zalnotia.meeu.group.picture.imagezoom.ImageViewTouchBase;

public class ZoomAnimation implements Runnable {

    public final ImageViewTouchBase imageView;
    public final float duration;
    public final long startTime;
    public final float targetScale;
    public final float startX;
    public final float startY;
    public final float deltaX;

    public ZoomAnimation(ImageViewTouchBase imageView, float duration, long startTime, float targetScale, float startX, float startY, float deltaX) {
        this.imageView = imageView;
        this.duration = duration;
        this.startTime = startTime;
        this.targetScale = targetScale;
        this.startX = startX;
        this.startY = startY;
        this.deltaX = deltaX;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Clamped at duration, so the last step uses the curve's end value and then takes the
        // finishing branch.
        float currentMs = Math.min(duration, now - startTime);
        float newScale = (float) imageView.easing.zoomProgress(currentMs, 0.0D, targetScale, duration);
        // The eased value runs from 0 to targetScale and is added to startX before zoomTo is
        // called.
        imageView.zoomTo(startX + newScale, startY, deltaX);

        if (currentMs < duration) {
            imageView.handler.post(this);
        } else {
            imageView.onZoomFinished(imageView.getScale());
            imageView.center(true, true);
        }
    }

}
