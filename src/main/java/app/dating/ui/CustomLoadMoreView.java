/*
 * Gives the list adapter's load-more footer its layout and the ids of its loading, load-failed and
 * no-more-data views, which the footer switches between as the load state changes.
 */
package app.dating.ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalnotia.meeu.R;

public class CustomLoadMoreView extends LoadMoreView {
    public final ViewedMeFragment fragment;

    public CustomLoadMoreView(ViewedMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        // Each id returned below must exist inside this layout, because the footer looks them up
        // in it.
        return R.layout.widget_visited_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.loadview_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.loadview_loadfail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.loadview_notmore;
    }
}
