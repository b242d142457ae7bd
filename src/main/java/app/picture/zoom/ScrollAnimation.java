/*
 * Runnable that animates a pan of the image view over a fixed duration. Each run maps the elapsed
 * time through the view's easing curve to a total offset, pans by only the change since the
 * previous run, and reposts itself to the view's handler until the duration has passed. The final
 * run then recenters the image.
 */
package app.picture.zoom;

import android.graphics.RectF;

import com.zalnotia.meeu.group.picture.imagezoom.ImageViewTouchBase;

public class ScrollAnimation implements Runnable {
    public final ImageViewTouchBase imageView;
    public final double duration;
    public final long startTime;
    public final double distanceX;
    public final double distanceY;
    public double lastX;
    public double lastY;

    public ScrollAnimation(ImageViewTouchBase imageView, double duration, long startTime, double distanceX, double distanceY) {
        lastX = 0.0D;
        lastY = 0.0D;
        this.imageView = imageView;
        this.duration = duration;
        this.startTime = startTime;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is clamped, so the final run reads the curve exactly at duration and ends
        // the loop.
        double currentMs = Math.min(duration, (double) (now - startTime));
        double newX = imageView.easing.scrollProgress(currentMs, 0.0D, distanceX, duration);
        double newY = imageView.easing.scrollProgress(currentMs, 0.0D, distanceY, duration);
        // Panning by differences lets the view's matrix add up the total; totals of 4 and then 10
        // pan by 4 and then 6.
        imageView.panBy(newX - lastX, newY - lastY);
        lastX = newX;
        lastY = newY;
        if (currentMs < duration) {
            imageView.handler.post(this);
        } else {
            // Move back by whatever offset is left once the scroll has finished
            RectF centerRect = imageView.computeCenterOffset(imageView.transformMatrix, true, true);
            if (centerRect.left != 0.0F || centerRect.top != 0.0F) {
                imageView.translateBy(centerRect.left, centerRect.top);
            }
        }
    }
}
