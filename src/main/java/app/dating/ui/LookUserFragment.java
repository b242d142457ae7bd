/*
 * Shows a paged, scrollable list of users fetched from getLookUserList. Pages hold 30 entries, and
 * LookUserListObserver either replaces or appends the adapter data depending on the page number it
 * was sent. On success the observer writes the loaded page back into pageNo. Page 1 loads behind
 * the full-screen loading state, and later pages rely on the adapter's load-more footer. Each row
 * shows an avatar, name, activity time and either up to three labels or a view count.
 */
package app.dating.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListReq;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import app.ui.loading.BaseLoadingFragment;
import app.util.NumberUtils;
import app.util.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我看过的
 */
@SensorsDataFragmentTitle(title = "我看过的")
public class LookUserFragment extends BaseLoadingFragment {

    public RecyclerView recyclerView;
    public LookUserAdapter adapter;
    public View emptyView;
    /**
     * Holds the last page that loaded successfully; it starts at 1 and only the observer and
     * refresh() change it.
     */
    public int pageNo = 1;
    public LinearLayoutManager layoutManager;

    @Override
    public void onRetry() {
        // Reloads page 1 without clearing the list first; on success the observer's setNewData
        // replaces whatever was shown.
        loadPage(1);
    }

    public void refresh() {
        // While the full-screen loading state is up, a page-1 request is already running, so
        // refresh does nothing instead of starting another.
        if (isLoadingShowing()) {
            return;
        }
        this.pageNo = 1;
        // The old rows are cleared at once, so stale entries do not stay visible while the new
        // first page loads.
        adapter.setNewData(new ArrayList<GetLookUserListRes.DataBean.ListBean>());
        loadPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.page_title_looked);
        return inflater.inflate(R.layout.fragment_viewed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.emptyView = view.findViewById(R.id.empty);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LookUserAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new ViewedLoadMoreView(this));
        adapter.setOnItemClickListener(new ViewedItemClickListener(this));
        adapter.setOnItemChildClickListener(new ViewedItemChildClickListener(this));
        // The load-more listener is tied to this RecyclerView, so scrolling near the end triggers
        // it and shows ViewedLoadMoreView as the footer.
        adapter.setOnLoadMoreListener(new ViewedLoadMoreListener(this), recyclerView);

        loadPage(1);
    }

    public void loadPage(int pageNo) {
        // The empty view is hidden at the start of every load; the observer shows it again only if
        // the adapter still has no rows afterwards.
        this.emptyView.setVisibility(View.GONE);

        if (pageNo == 1) {
            // Only the first page blocks the screen; later pages load silently behind the footer.
            showDefaultLoading();
        }
        GetLookUserListReq req = new GetLookUserListReq();
        req.pageNo = pageNo;
        req.pageSize = 30;
        req.type = 1;
        // false means no progress dialog is shown, since the loading state or the footer already
        // shows progress.
        RetrofitManager.getInstance().api().getLookUserList(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LookUserListObserver(this, activity, "dating/meeu/app/dating/getLookUserList", false, req));
    }

    @Override
    public ViewGroup getContainer() {
        // Once the view exists, the loading and failure states are placed in R.id.container
        // instead of the base class's default container.
        if (getView() != null) {
            return getView().findViewById(R.id.container);
        }
        return super.getContainer();
    }

    @Override
    public View getContentView() {
        // Mirrors getContainer so the content being hidden and shown is the same R.id.container
        // view.
        if (getView() != null) {
            return getView().findViewById(R.id.container);
        }
        return super.getContentView();
    }

    class LookUserAdapter extends BaseQuickAdapter<GetLookUserListRes.DataBean.ListBean, BaseViewHolder> {

        public LookUserAdapter() {
            super(R.layout.item_viewed);
        }

        @Override
        public void convert(BaseViewHolder helper, GetLookUserListRes.DataBean.ListBean item) {
            // The avatar is circle-cropped, and the placeholder icon is also used on error so a
            // row never shows an empty image slot.
            getRequestManager().load(item.avatar)
                    .dontAnimate().circleCrop().placeholder(R.drawable.icon_load_avatar).error(R.drawable.icon_load_avatar).into((ImageView) helper.getView(R.id.image));
            helper.setText(R.id.tv_name, item.matchUserName);


            String formattedTime = item.getActivityTimeText(activity);
            helper.setText(R.id.tv_status, formattedTime);
            // setGone with a boolean shows the status view only when the formatted time is
            // non-empty and removes it otherwise.
            helper.setGone(R.id.tv_status, StringUtils.isNotEmpty(formattedTime));

            // The three label views are indexed to match positions 0 to 2 of item.stringList.
            TextView[] labels = new TextView[3];
            labels[0] = helper.getView(R.id.label_1);
            labels[1] = helper.getView(R.id.label_2);
            labels[2] = helper.getView(R.id.label_3);

            // A null count is treated as 0, which takes the label branch below.
            long lookUserNum = NumberUtils.unboxLong(item.lookUserNum, 0L);
            // Fewer than 3 views shows labels instead of a count; for example, 2 views shows the
            // labels and 3 views shows "看过ta 3次".
            if (lookUserNum < 3) {
                helper.setGone(R.id.tv_user_num, false);
                if (item.stringList == null || item.stringList.size() == 0) {
                    labels[0].setVisibility(View.GONE);
                    labels[1].setVisibility(View.GONE);
                    labels[2].setVisibility(View.GONE);
                } else {
                    // Each label slot is filled only when stringList has a non-empty entry at that
                    // index; missing or empty entries hide their slot, so a two-item list hides
                    // the third label.
                    for (int i = 0; i < labels.length; i++) {
                        if (i < item.stringList.size()) {
                            String label = item.stringList.get(i);
                            if (StringUtils.isNotEmpty(label)) {
                                // A label longer than 6 characters keeps its first 5 followed by
                                // "…", so a 7-character label shows as 5 characters plus the
                                // ellipsis, while a 6-character label is shown whole.
                                labels[i].setText(label.length() > 6 ? label.substring(0, 5) + "…" : label);
                                labels[i].setVisibility(View.VISIBLE);
                            } else {
                                labels[i].setVisibility(View.GONE);
                            }
                        } else {
                            labels[i].setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                labels[0].setVisibility(View.GONE);
                labels[1].setVisibility(View.GONE);
                labels[2].setVisibility(View.GONE);
                helper.setVisible(R.id.tv_user_num, true);
                // Counts above 999 are capped in the text; for example, 1200 shows "看过ta 999次+"
                // and 42 shows "看过ta 42次".
                if (lookUserNum > 999L) {
                    helper.setText(R.id.tv_user_num, "看过ta 999次+");
                } else {
                    helper.setText(R.id.tv_user_num, "看过ta " + lookUserNum + "次");
                }
            }

            // Registering the avatar as a child-click view lets ViewedItemChildClickListener
            // receive taps on it separately from row clicks.
            helper.addOnClickListener(R.id.image);
        }
    }

}
