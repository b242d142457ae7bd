/*
 * Draws a rounded bar at the bottom of the view that slides between page tabs and stretches its
 * width while it moves. The navigator passes tab positions to onPositionDataProvide. Each
 * onPageScrolled call then works out the bar's center and scaled width from the current and next
 * tab. layoutRect writes these into the shared indicatorRect, and onDraw paints that rect. Until
 * position data arrives, scroll calls return early and the rect keeps its zero size.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 宽度缩放的指示器
 * <p>
 * 滑动时矩形宽度在最小缩放比与最大缩放比之间变化
 */
public class ScalePagerIndicator extends View implements IPagerIndicator {
    //默认属性
    public int lineColor = Color.BLACK; //矩形颜色
    public float lineHeight; //矩形高
    public float lineWidth; //矩形基础宽度
    public float lineCorner; //矩形圆角
    public RectF indicatorRect = new RectF(); //矩形
    public float minScale; //最小缩放比
    public float maxScale; //最大缩放比
    public float offsetY; //偏移量

    //变量
    public Paint paint; //矩形画笔
    public List<PositionData> positionData; //位置数据

    public ScalePagerIndicator(Context context) {
        this(context, 1f, 1.5f);
    }

    /**
     * During each swipe the width scale climbs from minScale to maxScale and falls back; the
     * one-argument constructor passes 1 and 1.5.
     */
    public ScalePagerIndicator(Context context, float minScale, float maxScale) {
        super(context);
        init(context);
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /**
     * 初始化画笔与默认尺寸
     *
     * @param context
     */
    public final void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        // Default sizes are given in dp and converted to pixels, so the bar keeps its look across
        // screen densities.
        lineHeight = UIUtil.dip2px(context, 4.0);
        lineWidth = UIUtil.dip2px(context, 15.0);
        lineCorner = UIUtil.dip2px(context, 2.0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画矩形
        canvas.drawRoundRect(indicatorRect, lineCorner, lineCorner, paint);
    }

    /**
     * 设置矩形颜色
     * @param lineColor
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
    }

    /**
     * 设置矩形圆角
     * @param lineCorner
     */
    public void setLineCorner(float lineCorner) {
        this.lineCorner = lineCorner;
    }

    /**
     * 设置矩形高
     *
     * @param lineHeight
     */
    public void setLineHeight(float lineHeight) {
        // Nothing is redrawn here; new height and width take effect on the next onPageScrolled,
        // and a new corner on the next draw.
        this.lineHeight = lineHeight;
    }

    /**
     * 设置矩形基础宽度
     * @param lineWidth
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 设置矩形位置Y的偏移量
     * @param offsetY
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> list) {
        positionData = list;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionData == null || positionData.isEmpty()) {
            return;
        }

        //起止位置数据
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionData, position); //起始位置数据
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionData, position + 1); //结束位置数据
        float leftX = current.horizontalCenter();
        float nextX = next.horizontalCenter();
        float absSpace = nextX - leftX;
        // space is the gap between the current tab's right edge and the next tab's left edge.
        float space = absSpace - current.width() / 2 - next.width() / 2;

        //计算缩放比例,r 为缩放达到最大时的滑动比例
        float r = (current.mRight + space / 2 - leftX) / absSpace;
        float startScale;
        float newWidth;
        // Past r the bar shrinks back toward minScale, reaching it at offset 1. With scales 1 and
        // 1.5 and r 0.6, offset 0.8 gives 1.5-0.5*0.2/0.4 = 1.25, and offset 0.3 on the rising
        // branch also gives 1.25.
        if (positionOffset >= r) {
            startScale = maxScale - (maxScale - minScale) * (positionOffset - r) * (1f / (1f - r));
            newWidth = lineWidth * startScale;
        } else {
            startScale = minScale + (maxScale - minScale) * positionOffset * (1f / r);
            newWidth = lineWidth * startScale;
        }

        //RectF(左上角x,左上角y,右下角x,右下角y)
        float newRectX = leftX + absSpace * positionOffset; //指示器横坐标位置
        // Centering by half the height puts the bar's bottom on the view's bottom edge.
        float newRectY = getHeight() - lineHeight / 2; //指示器纵坐标位置
        layoutRect(newRectX, newRectY, newWidth, lineHeight);
        invalidate();
    }

    /**
     * 重新定位矩形
     *
     * @param centerX  中心x坐标
     * @param centerY  中心y坐标
     * @param width  当前矩形宽
     * @param height 当前矩形高
     */
    public final void layoutRect(float centerX, float centerY, float width, float height) {
        float personWidthHalf = width / 2;
        float personHeightHalf = height / 2;
        indicatorRect.left = centerX - personWidthHalf;
        indicatorRect.right = centerX + personWidthHalf;
        // A positive offsetY lifts the bar up from that bottom edge.
        indicatorRect.top = centerY - personHeightHalf - offsetY;
        indicatorRect.bottom = centerY + personHeightHalf - offsetY;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
