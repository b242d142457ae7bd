/*
 * Animation that turns a view around the Y axis while moving it along the camera's z axis,
 * pivoting at a given point. initialize creates the Camera, so it must run before
 * applyTransformation.
 */
package app.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	public final float fromDegrees;
	public final float toDegrees;
	public final float centerX;
	public final float centerY;
	public       Camera camera;
	public final float depth;
	public final boolean reverse;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
	                         float depth, boolean reverse) {
		// 传入起止角度，以及坐标点
		super();
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		// 传入z轴深度（见下）
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation
			transformation) {
		// 按插值从 fromDegrees 过渡到 toDegrees

		final float fromDegrees = this.fromDegrees;
		// Linear in interpolatedTime: from 0 to 90 degrees, time 0.5 gives 45.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		// 更改camera矩阵
		final Matrix matrix = transformation.getMatrix();

		camera.save();//保存状态

		// With reverse set, the z offset grows from 0 to depth over the run; otherwise it starts
		// at depth and shrinks to 0, e.g. depth 400 at time 0.25 gives 100 or 300.
		if (reverse) {
			camera.translate(0, 0, depth * interpolatedTime);// 这里控制z轴的移动
		} else {
			camera.translate(0, 0, depth * (1.0f - interpolatedTime));// 这里控制z轴的移动
		}
		camera.rotateY(degrees);// 这里控制旋转
		camera.getMatrix(matrix);//调用矩阵赋值
		camera.restore();//恢复到原来的状态（避免受其他影响）

		// 以 (centerX, centerY) 为中心进行变换(先移到原点，最后再移回来)
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
