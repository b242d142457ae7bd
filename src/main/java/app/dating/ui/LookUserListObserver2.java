/*
 * Handles the reply to one page request of the look-user list and writes the result back into
 * ViewedMeFragment through its static accessors. The kept request tells page 1, which replaces the
 * list and refreshes the unread count, from later pages, which append. A successful reply, a
 * failed reply and a transport error each end in their own UI state.
 */
package app.dating.ui;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.network.bean.dating.GetLookUserListReq;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.NumberUtils;
import app.util.PrefUtils;

public class LookUserListObserver2 extends ApiObserver<GetLookUserListRes> {

    /**
     * Read in every callback to tell the first page from later ones.
     */
    public final GetLookUserListReq req;
    public final ViewedMeFragment viewedMeFragment;
    public LookUserListObserver2(ViewedMeFragment viewedMeFragment, Context context, String callId, boolean checkApiVersion, GetLookUserListReq paramReq) {
        super(context, callId, checkApiVersion);
        this.viewedMeFragment = viewedMeFragment;
        this.req = paramReq;
    }

    @Override
    public void onNext(GetLookUserListRes response) {

        super.onNext(response);
        if (response.success){

            ViewedMeFragment.hideProgress(this.viewedMeFragment);

            // A missing data object or list is replaced with an empty one, so the code below never
            // checks for null. An empty page then takes the no-more-data path.
            if (response.data==null){
                response.data = new GetLookUserListRes.DataBean();
            }

            if (response.data.list ==null){
                response.data.list = new ArrayList<>();
            }

            if (response.data.list.size()>0){
                for (GetLookUserListRes.DataBean.ListBean listBean:response.data.list){
                    listBean.userActivityTime = DateUtils.formatString(listBean.userActivityTime);
                }
            }

            // Only the first page's reply updates the stored unread count and the parent's badge.
            // A null count is stored as 0.
            if (this.req.pageNo.intValue() == 1){
                long unreadCount = NumberUtils.unboxLong(response.data.unreadCount,0L);
                PrefUtils.putLong2(ViewedMeFragment.activityForRead(this.viewedMeFragment),"VisitedMeUnreadCounts",unreadCount);
                ((VisitedFragment) this.viewedMeFragment.getParentFragment()).refreshUnreadBadgeAndParent();
                ViewedMeFragment.getAdapter(this.viewedMeFragment).setNewData(response.data.list);
            }else {
                ViewedMeFragment.getAdapter(this.viewedMeFragment).addData(response.data.list);
            }

            if (response.data.list.size() ==0){
                ViewedMeFragment.getAdapter(this.viewedMeFragment).loadMoreEnd(false);
            }else {
                ViewedMeFragment.getAdapter(this.viewedMeFragment).loadMoreComplete();
            }

            // This checks the adapter's whole data, not just this page, so the empty view appears
            // only when nothing has loaded at all.
            if (ViewedMeFragment.getAdapter(this.viewedMeFragment).getData().size() == 0){
                ViewedMeFragment.getEmptyView(this.viewedMeFragment).setVisibility(View.VISIBLE);
            }

            // The page number is set only here, so a failed or erroring request leaves the stored
            // page number unchanged.
            ViewedMeFragment.setPageNo(this.viewedMeFragment,this.req.pageNo.intValue());

        }else {

            // A failing first page has no list to fall back on, so the whole-page error is shown.
            // A failing later page only marks the load-more footer as failed.
            if (this.req.pageNo.intValue() == 1){
                ViewedMeFragment.showEmptyError(this.viewedMeFragment);
            }else {
                ViewedMeFragment.getAdapter(this.viewedMeFragment).loadMoreFail();
            }
        }
    }

    @Override
    public void onError(Throwable e) {

        super.onError(e);
        if (this.req.pageNo.intValue() == 1){
            ViewedMeFragment.showLoadError(this.viewedMeFragment);
        }else {
            ViewedMeFragment.getAdapter(this.viewedMeFragment).loadMoreFail();
        }

    }
}
