/*
 * When the fragment's type-zero list asks for more, fetches its next page, which
 * HeadIconPageCallback then appends.
 */
package app.profile.edit;

import app.util.HeadIconManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class HeadIconLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final HeadIconBgFragment fragment;

    public HeadIconLoadMoreListener(HeadIconBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        // The type is set on every request because the type-one load-more listener writes through
        // the same getRequest accessor.
        HeadIconBgFragment.getRequest(fragment).type = 0;
        HeadIconBgFragment.getRequest(fragment).page = HeadIconBgFragment.getRequest(fragment).page + 1;
        HeadIconManager.getInstance().queryHeadIcons(HeadIconBgFragment.getRequest(fragment), new HeadIconPageCallback(this));
    }
}
