/*
 * Load-more footer for the viewed-users list that maps the adapter's loading, failed and ended
 * states to views inside view_load_more. Each getter returns a fixed layout or view id, so
 * changing the footer's look means editing that layout.
 */
package app.dating.ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalnotia.meeu.R;

public class ViewedLoadMoreView extends LoadMoreView {

    public final LookUserFragment owner;

    public ViewedLoadMoreView(LookUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
