/*
 * When the fragment's type-one list asks for more, fetches its next page, which
 * HeadIconMorePageCallback then appends.
 */
package app.profile.edit;

import app.util.HeadIconManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class HeadIconMoreLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final HeadIconBgFragment fragment;

    public HeadIconMoreLoadMoreListener(HeadIconBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        HeadIconBgFragment.getRequest(fragment).type = 1;
        // The page is incremented before the query, for example from 1 to 2, and is not rolled
        // back if the query fails.
        HeadIconBgFragment.getRequest(fragment).page = HeadIconBgFragment.getRequest(fragment).page + 1;
        HeadIconManager.getInstance().queryHeadIcons(HeadIconBgFragment.getRequest(fragment), new HeadIconMorePageCallback(this));
    }
}
