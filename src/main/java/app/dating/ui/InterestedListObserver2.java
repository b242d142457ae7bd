/*
 * Applies one page of the interested-me list reply to the fragment. In a successful reply, null
 * data and a null list are replaced by empty ones. The first page then records the unread count
 * and replaces the adapter data, while later pages are appended. A failed reply and an error take
 * the same path, which depends on whether the failed request was for the first page.
 */
package app.dating.ui;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsTracker;
import app.util.NumberUtils;
import app.util.PrefUtils;

public class InterestedListObserver2 extends ApiObserver<GetUserInterestedRes> {

    public final InterestedMeFragment fragment;

    public InterestedListObserver2(InterestedMeFragment fragment, Context wrapper, String requestFlag, boolean monitored) {
        super(wrapper, requestFlag, monitored);
        this.fragment = fragment;
    }

    @Override
    public void onNext(GetUserInterestedRes value) {
        super.onNext(value);
        if (value.success) {
            fragment.resetState();
            if (value.data == null) {
                value.data = new GetUserInterestedRes.DataBean();
            }
            if (value.data.list == null) {
                value.data.list = new ArrayList<>();
            }
            final List<GetUserInterestedRes.DataBean.ListBean> list = value.data.list;
            if (fragment.isFirstPage()) {
                // A null unread count is read as 0. The count is tracked and stored under the
                // InterestedMeUnreadCounts preference key, and then the parent fragment is told to
                // refresh. The cast requires this fragment to sit inside an InterestedFragment.
                final long unreadCount = NumberUtils.unboxInt(value.data.unreadCount, 0);
                AnalyticsTracker.trackInterestedinme(list.size() > 0, unreadCount);
                PrefUtils.putLong2(fragment.activity, "InterestedMeUnreadCounts", unreadCount);
                ((InterestedFragment) fragment.getParentFragment()).updateUnreadCountAndNotify();
                // The timeout header goes into the raw page list before that list reaches the
                // adapter. It is inserted only while hasTimeOut is false.
                if (!fragment.hasTimeOut) {
                    fragment.insertTimeOutHeader(list);
                }
                fragment.adapter.setNewData(list);
            } else {
                if (!fragment.hasTimeOut) {
                    fragment.insertTimeOutHeader(list);
                }
                fragment.adapter.addData(list);
            }
            // Only an empty page ends paging. A short but non-empty page still just completes
            // load-more.
            if (list.size() == 0) {
                fragment.adapter.loadMoreEnd(false);
            } else {
                fragment.adapter.loadMoreComplete();
            }
            // This runs after the merge, so the empty view appears only when the whole list is
            // empty, not just this page.
            if (fragment.adapter.getData().size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // For a failed response, the first page calls reloadList and later pages mark
            // load-more as failed, stepping back so that a retry asks for the same page.
            if (fragment.isFirstPage()) {
                fragment.showDefaultLoadFail();
            } else {
                fragment.request.pageNo--;
                fragment.adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (fragment.isFirstPage()) {
            fragment.showDefaultLoadFail();
        } else {
            fragment.request.pageNo--;
            fragment.adapter.loadMoreFail();
        }
    }
}
