/*
 * Extends the scaling title adapter with a title layout that also holds an icon, and records each
 * bound icon view by position so callers can fetch it later with getIconView.
 */
package app.ui.indicator;

import android.widget.ImageView;

import java.util.HashMap;

import com.zalnotia.meeu.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class IconTitleAdapter extends ScaleTitleAdapter {
    public HashMap<Integer, ImageView> iconViews = new HashMap<>();

    public IconTitleAdapter(String[] titles, float maxScale, float minScale) {
        super(titles, maxScale, minScale);
    }

    @Override
    public int getLayoutId() {
        return R.layout.indicator_layout_with_icon;
    }

    @Override
    public void bindTitleView(CommonPagerTitleView titleView, int i) {
        super.bindTitleView(titleView, i);
        // Turning off clipping lets child views such as the icon draw past the title view's
        // bounds.
        titleView.setClipChildren(false);
        titleView.setClipToPadding(false);
        ImageView iconView = titleView.findViewById(R.id.iconView);

        iconViews.put(i, iconView);
    }

    public ImageView getIconView(int pos) {
        // Returns null for a position that has not been bound yet.
        return iconViews.get(pos);
    }
}
