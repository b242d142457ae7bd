/*
 * Reserves the decoder's size in the text layout, paints the frame that is due at each redraw, and
 * release stops the decoder's ticks.
 */
package app.client.base.ui.widget.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Text span that shows the current frame of a GifDecoder in place of the text it covers. */
public class GifImageSpan extends ReplacementSpan {
    private final GifDecoder decoder;

    public GifImageSpan(GifDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // A negative ascent and a zero descent give the image's full height as room above the
            // baseline.
            fm.ascent = fm.top = -decoder.getHeight();
            fm.descent = fm.bottom = 0;
        }
        return decoder.getWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Bitmap frame = decoder.getFrame();
        // A null frame draws nothing; otherwise the image is placed with its bottom edge on the
        // line's bottom.
        if (frame != null) canvas.drawBitmap(frame, x, bottom - decoder.getHeight(), paint);
    }

    public void release() {
        decoder.release();
    }
}
