/*
 * Runnable that holds a drawable, a matrix and two translation values and, when run, passes them
 * all to the image view's applyImageDrawable, so that call can be queued and made later instead of
 * right away.
 */
package app.picture.zoom;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.zalnotia.meeu.group.picture.imagezoom.ImageViewTouchBase;

public class MatrixUpdater implements Runnable {

	public final ImageViewTouchBase imageView;
	public final Drawable drawable;
	public final Matrix matrix;
	public final float translateX;
	public final float translateY;

	public MatrixUpdater(ImageViewTouchBase imageView, Drawable drawable, Matrix matrix,
			float translateX, float translateY) {
		this.imageView = imageView;
		this.drawable = drawable;
		this.matrix = matrix;
		this.translateX = translateX;
		this.translateY = translateY;
	}

	@Override
	public void run() {
		imageView.applyImageDrawable(drawable, matrix, translateX, translateY);
	}
}
