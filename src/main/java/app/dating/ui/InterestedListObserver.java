/*
 * Applies one page of the interest list to the fragment's adapter. The first page replaces the
 * data and is reported to analytics, and later pages are appended. The load-more footer is then
 * ended or completed, depending on whether the page was empty.
 */
package app.dating.ui;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsTracker;

/**
 * Handles the inbox list response.
 */
public class InterestedListObserver extends ApiObserver<GetUserInterestedRes> {
    public final FavoriteListFragment parent;

    public InterestedListObserver(FavoriteListFragment parent, Context context, String tag, boolean retryOnError) {
        super(context, tag, retryOnError);
        this.parent = parent;
    }

    @Override
    public void onNext(GetUserInterestedRes res) {
        super.onNext(res);
        if (res.success) {
            parent.resetState();
            // Missing data or a missing list is replaced with empty objects, so a blank response
            // is handled as an empty page.
            if (res.data == null) {
                res.data = new GetUserInterestedRes.DataBean();
            }
            if (res.data.list == null) {
                res.data.list = new ArrayList<>();
            }
            List<GetUserInterestedRes.DataBean.ListBean> list = res.data.list;
            if (parent.isFirstPage()) {
                AnalyticsTracker.trackIminterested(list.size() > 0);
                parent.adapter.setNewData(list);
            } else {
                parent.adapter.addData(list);
            }
            // An empty page ends load-more through loadMoreEnd(false); a non-empty page only
            // completes this load, so more pages can still be requested.
            if (list.size() == 0) {
                parent.adapter.loadMoreEnd(false);
            } else {
                parent.adapter.loadMoreComplete();
            }
            // This checks the adapter's total, not the page, so an empty later page that follows
            // loaded items does not show the empty view.
            if (parent.adapter.getData().size() == 0) {
                parent.emptyView.setVisibility(View.VISIBLE);
            }
        } else if (parent.isFirstPage()) {
            // A first-page failure hands off to the fragment; later pages only mark load-more as
            // failed, keeping loaded items, and step back so that a retry asks for the same page.
            parent.showDefaultLoadFail();
        } else {
            parent.request.pageNo--;
            parent.adapter.loadMoreFail();
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Network errors take the same first-page and later-page split as an unsuccessful
        // response.
        if (parent.isFirstPage()) {
            parent.showDefaultLoadFail();
        } else {
            parent.request.pageNo--;
            parent.adapter.loadMoreFail();
        }
    }
}
