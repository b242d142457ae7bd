/*
 * When the adapter asks for more rows, loads the page after the fragment's current page number,
 * e.g. a current page number of 2 loads page 3.
 */
package app.dating.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final ViewedMeFragment fragment;

    public LoadMoreListener(ViewedMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.loadPage(ViewedMeFragment.getPageNo(fragment) + 1);
    }
}
