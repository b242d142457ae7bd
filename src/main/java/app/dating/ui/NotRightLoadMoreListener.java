/*
 * When the list scrolls to its end, asks the activity's presenter for the page after the
 * activity's currentPage, 30 rows per page. For example, with currentPage at 2 it requests page 3.
 * The presenter must be a NotRightPresenter for the cast to succeed.
 */
package app.dating.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.news.NotRightListActivity;

public class NotRightLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    public final NotRightListActivity activity;
    public NotRightLoadMoreListener(NotRightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        ((NotRightPresenter) this.activity.presenter)
                .loadNotRightList(
                        this.activity.currentPage + 1,
                        30);
    }
}
