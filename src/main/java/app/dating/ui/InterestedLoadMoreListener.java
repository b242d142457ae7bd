/*
 * Loads the next page of the interested-in-me list when the adapter asks for more. It bumps the
 * fragment's shared request page number before calling loadInterestedList, so the request carries
 * the new number; for example, page 2 becomes 3.
 */
package app.dating.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * “对你感兴趣”分页加载更多。
 */
public class InterestedLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener
{
    private final InterestedMeFragment fragment;

    public InterestedLoadMoreListener(InterestedMeFragment favoriteMeFragment)
    {
        this.fragment = favoriteMeFragment;
    }

    @Override
    public void onLoadMoreRequested()
    {
        this.fragment.request.pageNo = this.fragment.request.pageNo + 1;
        fragment.loadInterestedList();
    }
}
