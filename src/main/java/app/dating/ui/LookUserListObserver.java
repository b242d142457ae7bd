/*
 * Handles one getLookUserList reply for LookUserFragment and uses the page number of the request
 * it was built with. That number decides whether rows replace or append, and how a failure is
 * shown. Successful replies have null data or list turned into empty values, and each item's
 * userActivityTime is reformatted through DateUtils before it reaches the adapter. The observer
 * then updates the load-more footer, the empty view and fragment.pageNo.
 */
package app.dating.ui;

import android.content.Context;
import android.view.View;

import app.util.DateUtils;

import com.zalnotia.meeu.network.bean.dating.GetLookUserListReq;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;

public class LookUserListObserver extends ApiObserver<GetLookUserListRes> {

    public final LookUserFragment fragment;
    public final GetLookUserListReq request;

    public LookUserListObserver(LookUserFragment fragment, Context context, String apiPath,
                                boolean showProgressDialog, GetLookUserListReq request) {
        super(context, apiPath, showProgressDialog);
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onNext(GetLookUserListRes res) {
        super.onNext(res);
        if (res.success) {
            fragment.resetState();
            // Replacing null data and list with empty values lets the rest of the method treat a
            // missing payload as an empty page.
            if (res.data == null) {
                res.data = new GetLookUserListRes.DataBean();
            }
            if (res.data.list == null) {
                res.data.list = new ArrayList<>();
            }
            if (res.data.list.size() > 0) {
                for (GetLookUserListRes.DataBean.ListBean listBean : res.data.list) {
                    // The formatted time overwrites the raw value in place, so the adapter's
                    // getActivityTimeText sees the reformatted string.
                    listBean.userActivityTime = DateUtils.formatString(listBean.userActivityTime);
                }
            }
            if (request.pageNo == 1) {
                fragment.adapter.setNewData(res.data.list);
            } else {
                fragment.adapter.addData(res.data.list);
            }
            // Only an empty page ends paging; a short non-empty page, for example 12 rows, still
            // calls loadMoreComplete and allows one more request. Passing false to loadMoreEnd
            // keeps the end footer visible instead of removing it.
            if (res.data.list.size() == 0) {
                // 没有剩余的了
                fragment.adapter.loadMoreEnd(false);
            } else {
                fragment.adapter.loadMoreComplete();
            }
            // The empty view depends on the adapter's total rows, not on this page, so an empty
            // later page leaves the existing list shown.
            if (fragment.adapter.getData().size() == 0) {
                // 列表中无数据，则显示空View
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
            // pageNo changes only on success, so a failed page keeps the previous value.
            fragment.pageNo = request.pageNo;
        } else {
            // A failed first page replaces the screen with the fail state, which onRetry reloads,
            // while a failed later page keeps the loaded rows and marks only the footer as failed.
            if (request.pageNo == 1) {
                fragment.showDefaultLoadFail();
            } else {
                fragment.adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Network and parsing errors follow the same page-1 or later-page split as an unsuccessful
        // reply.
        if (request.pageNo == 1) {
            fragment.showDefaultLoadFail();
        } else {
            fragment.adapter.loadMoreFail();
        }
    }
}
