package app.client.base.ui.widget.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.InputStream;

/**
 * Plays an animated GIF scaled to width x height. The current frame is drawn into a bitmap on
 * demand, and the listener is told whenever a new frame is due so that the host view redraws.
 */
public class GifDecoder {
    /** Minimum time between two frames, in ms. */
    private static final long FRAME_DELAY = 100L;

    public interface Listener {
        void update();
    }

    private final Movie movie;
    private final int width;
    private final int height;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long start = SystemClock.uptimeMillis();
    private Bitmap frame;
    private boolean released;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (released) return;
            if (listener != null) listener.update();
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    public GifDecoder(InputStream in, int width, int height, Listener listener) {
        this.movie = Movie.decodeStream(in);
        this.width = width;
        this.height = height;
        this.listener = listener;
        if (movie != null && movie.duration() > 0) {
            handler.postDelayed(tick, FRAME_DELAY);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The frame due now, scaled to the decoder's size; null if the stream was no GIF. */
    public Bitmap getFrame() {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) return null;
        if (frame == null) frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        frame.eraseColor(0);
        Canvas canvas = new Canvas(frame);
        canvas.scale((float) width / movie.width(), (float) height / movie.height());
        movie.draw(canvas, 0, 0);
        return frame;
    }

    /** Stops the animation; the listener is not called again. */
    public void release() {
        released = true;
        handler.removeCallbacks(tick);
    }
}
