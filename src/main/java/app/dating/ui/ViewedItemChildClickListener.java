/*
 * Handles child clicks in the viewed-users list of LookUserFragment. For a click on the image view
 * of a non-null entry, it opens UserHomePageEnterCheckActivity for that entry's matchUserId, with
 * a source label and null as the last argument. Clicks on any other child view are ignored.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageEnterCheckActivity;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;

public class ViewedItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final LookUserFragment owner;

    public ViewedItemChildClickListener(LookUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GetLookUserListRes.DataBean.ListBean bean = (GetLookUserListRes.DataBean.ListBean)
                adapter.getItem(position);
        // The null check skips positions for which the adapter returns no item.
        if (bean != null) {
            if (view.getId() == R.id.image) {
                UserHomePageEnterCheckActivity.start(owner.activity, "我看过的",
                        bean.matchUserId, null);
            }
        }
    }
}
