/*
 * Clips a view's drawing to a rounded rectangle using layers. drawRoundRect opens a layer holding
 * a white rounded rect, then a second layer whose SRC_IN paint keeps, on restore, only the content
 * drawn into it that overlaps the rounded rect. The caller draws after it and restores both
 * layers, and setSize must set the bounds first.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public class RoundRectHelper {
	public Context context;
	public final RectF rect  = new RectF();
	public       float radius = 18.0F;
	public View    view;
	public final Paint   maskPaint = new Paint();
	public final Paint   clipPaint = new Paint();

	public RoundRectHelper(View view, Context context) {
		this.view = view;
		this.context = context;
		initPaints();
	}

	public final void initPaints() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff
				.Mode.SRC_IN));
		clipPaint.setAntiAlias(true);
		clipPaint.setColor(0xffffffff);
	}

	public void setSize(int width, int height) {
		rect.set(0, 0, width, height);
	}

	public void drawRoundRect(Canvas canvas) {
		canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, radius, radius, clipPaint);
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
	}
}
