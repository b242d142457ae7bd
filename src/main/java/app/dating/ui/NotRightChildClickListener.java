/*
 * Handles taps on child views inside a row of the not-right list. The avatar opens that user's
 * home page with the list's source label, and the not-right area opens the activity's dialog for
 * the row.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.news.NotRightListActivity;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListRes;

public class NotRightChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final NotRightListActivity activity;
    public NotRightChildClickListener(NotRightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


        QueryNotRightListRes.DataBean dataBean = (QueryNotRightListRes.DataBean) adapter.getItem(position);
        // A position with no item, or an item without a userId, is ignored, so neither action runs
        // for it.
        if (dataBean == null || dataBean.userId == null){
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_avatar) {

            UserHomePageActivity.startHomePage(
                    this.activity,
                    "不合适的人",
                    dataBean.userId);
        } else if (id == R.id.layout_not_right) {

            // The dialog gets its item from the activity's own adapter at the same position.
            NotRightListActivity.showDialogFor(
                    this.activity,
                    this.activity.adapter.getItem(position));
        }


    }
}
