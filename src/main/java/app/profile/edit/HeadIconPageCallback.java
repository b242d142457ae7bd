/*
 * Receives a page of type-zero items and either appends it to the type-zero adapter or ends paging
 * for that list.
 */
package app.profile.edit;

import app.util.HeadIconManager;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;

import java.util.List;

public class HeadIconPageCallback implements HeadIconManager.HeadIconCallback {
    public final HeadIconLoadMoreListener owner;

    public HeadIconPageCallback(HeadIconLoadMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object data) {
        QueryHeadIconBgRes res = (QueryHeadIconBgRes) data;
        // Any failure ends loading through loadMoreEnd, so one bad page stops further load-more
        // requests for this list. Failures are a null result, an unsuccessful flag, missing page
        // info or an empty list.
        if (res != null && res.success && res.data != null && res.data.pageInfo != null) {
            List<QueryHeadIconBgRes.HeadIconBg> beans = res.data.pageInfo.list;
            if (beans != null && beans.size() > 0) {
                // 加载成功，追加列表数据
                HeadIconBgFragment.getZeroTypeAdapter(owner.fragment).addData(beans);
                HeadIconBgFragment.getZeroTypeAdapter(owner.fragment).loadMoreComplete();
                // refreshSelection runs after the data is added, so it sees the appended items.
                HeadIconBgFragment.refreshSelection(owner.fragment);
                return;
            }
        }
        HeadIconBgFragment.getZeroTypeAdapter(owner.fragment).loadMoreEnd();
    }
}
