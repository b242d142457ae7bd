/*
 * Lists blocked users page by page through the presenter and keeps the local set of blocked ids in
 * BlacklistRepository in step with the server. initListeners snapshots the stored ids into
 * pendingIds. Each loaded page adds its ids to the repository and strikes them from pendingIds.
 * When a page comes back shorter than the page size, any id still pending was not returned and is
 * removed locally. The static accessors give the separate listener classes the adapter, page,
 * presenter and host activity.
 */
package com.zalnotia.meeu.group.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.network.bean.dating.GetFriendsListRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dao.relation.BlacklistRepository;
import app.feedback.upload.BlacklistItemClickListener;
import app.feedback.upload.BlacklistLoadMoreListener;
import app.feedback.upload.BlacklistPresenter;
import app.feedback.upload.BlacklistUnblockListener;
import app.feedback.upload.BlacklistView;
import app.ui.mvp.BasePresenter;
import app.ui.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;


public class BlacklistActivity extends BaseMvpActivity<BlacklistPresenter> implements BlacklistView {

    /**
     * Items per request; a page shorter than this marks the end of the list.
     */
    public final int pageSize = 30;
    /**
     * Changes only on a successful load, so it holds the last page that arrived.
     */
    public int page = 1;

    public View backButton;
    public RecyclerView recyclerView;
    public BlacklistAdapter adapter;
    /**
     * Stored ids not yet seen in any loaded page. It is null until initListeners fills it, and
     * showFriends needs it set.
     */
    public ArrayList<Long> pendingIds = null;

    // Accessors for the helper listener classes
    public static BlacklistAdapter getAdapter(BlacklistActivity activity) {
        return activity.adapter;
    }

    public static int getPage(BlacklistActivity activity) {
        return activity.page;
    }

    public static BasePresenter getPresenter(BlacklistActivity activity) {
        return activity.presenter;
    }

    public static BaseActivity getHostActivity(BlacklistActivity activity) {
        return activity.activity;
    }

    public static BasePresenter presenterOf(BlacklistActivity activity) {
        return activity.presenter;
    }

    public static void showUnblockDialogFor(BlacklistActivity activity, GetFriendsListRes.DataBean bean) {
        activity.showUnblockDialog(bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void initListeners() {
        showDefaultEmptyView();
        pendingIds = BlacklistRepository.getInstance(activity).getAllIds();
        presenter.loadFriends(page, pageSize);
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        adapter.setOnItemChildClickListener(new BlacklistItemClickListener(this));
        adapter.setOnLoadMoreListener(new BlacklistLoadMoreListener(this), recyclerView);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rv_blacklist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlacklistAdapter();
        adapter.bindToRecyclerView(recyclerView);
        View emptyView = findViewById(R.id.ll_empty_view);
        ((ViewGroup)emptyView.getParent()).removeView(emptyView);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(true);
    }

    @Override
    public void onReload() {
        showDefaultEmptyView();
        presenter.loadFriends(page, pageSize);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getStateView() {
        return findViewById(R.id.rv_blacklist);
    }

    @Override
    public BlacklistPresenter createPresenter() {
        return new BlacklistPresenter(this);
    }

    public class BlacklistAdapter extends BaseQuickAdapter<GetFriendsListRes.DataBean, BaseViewHolder> {

        public BlacklistAdapter() {
            super(R.layout.ak_item_blacklist);
        }

        @Override
        public void convert(BaseViewHolder helper, GetFriendsListRes.DataBean item) {
            // Loads the avatar cropped to the view, with the default avatar shown while loading
            // and on error. The tv_remove click registered below reaches the item child listener
            // set in initViews.
            BlacklistActivity.this.getImageLoader().load(item.friendUserPicurl).centerCrop()
                    .placeholder(R.drawable.ak_default_user_100).error(R.drawable.ak_default_user_100)
                    .into((ImageView) helper.getView(R.id.iv_pic));
            helper.setText(R.id.tv_name, item.friendUserName);
            helper.addOnClickListener(R.id.tv_remove);
        }
    }

    public final void showUnblockDialog(final GetFriendsListRes.DataBean bean) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageRes(R.string.remove_blacklist_tip);
        // The positive button gets no action. Unblocking sits on the negative button and is done
        // by BlacklistUnblockListener for this bean.
        messageDialog.setPositiveListener((View.OnClickListener) null);
        messageDialog.setNegativeButton(R.string.remove_blacklist_ok, new BlacklistUnblockListener(this, bean));
        messageDialog.show();
    }

    @Override
    public void showFriends(boolean success, int pageIndex, int pageSize, List<GetFriendsListRes.DataBean> beans) {
        if (success) {
            resetPageState();
            // 更新页码
            this.page = pageIndex;
            if (beans == null) {
                beans = new ArrayList<>();
            }
            // The first page replaces the list and turns load-more off when its items do not fill
            // the screen; later pages append.
            if (pageIndex == 1) {
                adapter.setNewData(beans);
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(beans);
            }
            if (beans.size() < pageSize) {
                // 不再加载更多
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            for(int i = 0; i < beans.size(); i++){
                BlacklistRepository.getInstance(activity).addId(beans.get(i).friendUserId);
                if (pendingIds.size()>0){
                    for(int ii = 0; ii < pendingIds.size(); ii++){
                        if (pendingIds.get(ii).equals(beans.get(i).friendUserId)) {
                            // remove(int) drops by index, and the break stops at the first
                            // matching id.
                            pendingIds.remove(ii);
                            break;
                        }
                    }
                }
            }
            // With 30 per page, suppose page 1 returns 30 and page 2 returns 12. After page 2, any
            // stored id absent from those 42 users is removed from the repository. If loading
            // stops before a short page arrives, nothing is removed.
            if (beans.size() < pageSize && pendingIds.size() > 0) {
                for (Long id : pendingIds) {
                    BlacklistRepository.getInstance(activity).removeId(id);
                }
            }
        } else {
            // A failed first page shows the full failure view. A failed later page only marks
            // load-more as failed, leaving the loaded items and page unchanged.
            if (pageIndex == 1) {
                showDefaultFailView();
            } else {
                // 加载当前页失败
                adapter.loadMoreFail();
            }
        }
    }
}
