/*
 * A ViewPager that lets an ImageViewTouch page keep a horizontal drag while the image can still
 * scroll.
 */
package com.zalnotia.meeu.group.picture.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalnotia.meeu.group.picture.imagezoom.ImageViewTouch;

public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        boolean scroll = false;
        if (v instanceof ImageViewTouch) {
            ImageViewTouch image = (ImageViewTouch) v;
            // If the image reports it can scroll by dx, true is returned and the pager does not
            // change page. Otherwise the default check decides.
            scroll |= image.canScroll(dx);
            if (!scroll) {
                scroll = super.canScroll(v, checkV, dx, x, y);
            }
        } else {
            scroll = super.canScroll(v, checkV, dx, x, y);
        }
        return scroll;
    }

}
