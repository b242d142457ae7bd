/*
 * Shows the paged list of users the current user has marked as favorites, with a header that holds
 * the total count. loadFavoriteCount runs on view creation, retry and reset, and loadFavorites
 * fetches one page of the shared request object; network results go to separate observer classes
 * that receive this fragment. Two EventBus subscriptions keep the screen in step with outside
 * events: one resends for the currently chosen user on a kind-3 notifier, and one removes an entry
 * on a type-3 tagged value. Starting a chat passes through a real-name check, then a
 * chat-permission check, then a call-message request.
 */
package app.dating.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedReq;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import app.belsaza.CertConfirmDialog;
import app.event.MsgNotifier;
import app.event.TaggedValue;
import app.analytics.AnalyticsTracker;
import app.dating.chat.ChatRelationHelper;
import app.ui.loading.BaseLoadingFragment;
import app.util.DateUtils;
import app.util.PrefUtils;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我收藏的
 */
@SensorsDataFragmentTitle(title = "我收藏的")
public class FavoriteListFragment extends BaseLoadingFragment {

    /**
     * Header text that shows totalCount; resetAndReload hides it until the count is loaded again.
     */
    public TextView countView;

    /**
     * Number of favorites shown in the header. It is zeroed on reset and lowered by one for each
     * removal event that matches a listed entry.
     */
    public long totalCount;

    /**
     * Single request reused for every page fetch. Its pageNo selects the page, is put back to 1 by
     * resetAndReload and is read by isFirstPage.
     */
    public GetUserInterestedReq request = new GetUserInterestedReq(1);
    public FavoriteAdapter adapter;
    /**
     * Main-looper handler used to move resend work from the thread that posts MsgNotifier events
     * onto the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public View emptyView;
    /**
     * Created on first need and reused for every later prompt.
     */
    public CertConfirmDialog realNameDialog;
    /**
     * Entry the user last acted on. The MsgNotifier handler resends only when the notifier's
     * target user matches this entry's userId.
     */
    public GetUserInterestedRes.DataBean.ListBean currentBean;

    /**
     * Both this and getContentView return loading_container once the fragment view exists, and
     * fall back to the base class before then.
     */
    @Override
    public ViewGroup getContainer() {
        if (getView() != null) {
            return getView().findViewById(R.id.loading_container);
        }
        return super.getContainer();
    }

    @Override
    public View getContentView() {
        if (getView() != null) {
            return getView().findViewById(R.id.loading_container);
        }
        return super.getContentView();
    }

    /**
     * A retry restarts from the count request, not from the page request.
     */
    @Override
    public void onRetry() {
        loadFavoriteCount();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackIminterestedPage();

        // Registered here and unregistered in onDestroy, so the subscriptions follow the
        // fragment's lifetime rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.action_following);
        return inflater.inflate(R.layout.fragment_favorite_person_list, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the posting thread (POSTING), so it does no UI work itself, and priority 40 orders
     * it among other subscribers of the same event. Only kind-3 notifiers whose detail targets
     * currentBean's user are acted on, by posting a ResendRunnable to the main thread; with no
     * currentBean, the notifier is ignored.
     */
    @Subscribe(priority = 40, threadMode = ThreadMode.POSTING)
    public void onEventBus(final MsgNotifier n) {
        if (n.kind == 3) {
            if (currentBean != null && currentBean.userId.equals(n.detail.toUserId)) {
                mainHandler.post(new ResendRunnable(this, n));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.action_empty_view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new FavoriteAdapter();
        // The adapter is bound to the list before the header and listeners are attached, and the
        // load-more listener is tied to this same recycler view.
        adapter.bindToRecyclerView(recyclerView);
        View headerView = View.inflate(activity, R.layout.adapter_favorited_header, null);
        countView = headerView.findViewById(R.id.action_count_text_view);
        adapter.setHeaderView(headerView);
        adapter.setOnItemClickListener(new InterestedItemClickListener2(this));
        adapter.setOnItemChildClickListener(new InterestedChildClickListener(this));
        adapter.setOnLoadMoreListener(new FavoriteLoadMoreListener(this), recyclerView);

        // The first load begins with the count request.
        loadFavoriteCount();
    }

    /**
     * Hides the empty view and shows the full loading indicator only for page 1, so later pages
     * rely on the adapter's load-more footer. The request runs on the io scheduler and
     * InterestedListObserver receives the result on the main thread.
     */
    public void loadFavorites() {
        emptyView.setVisibility(View.GONE);
        if (isFirstPage()) showDefaultLoading();

        RetrofitManager.getInstance().api().getUserInterested(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterestedListObserver(this, activity, "dating/meeu/app/userInterested/queryMineInterested", false));
    }

    /**
     * True only when the request exists and its pageNo equals 1, compared by value through
     * Objects.equals.
     */
    public final boolean isFirstPage() {
        return request != null && Objects.equals(request.pageNo, 1);
    }

    /**
     * Always shows the full loading indicator, because the count is fetched at the start of every
     * full load.
     */
    public final void loadFavoriteCount() {
        emptyView.setVisibility(View.GONE);
        showDefaultLoading();
        RetrofitManager.getInstance().api().queryMineInterestedCount(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterestedCountObserver(this, activity, "dating/meeu/app/userInterested/queryMineInterestedCount", false));
    }

    public void resetAndReload() {
        // Skipped while the loading indicator is up, so a reset cannot overlap a load that is
        // already running.
        if (isLoadingShowing()) return;

        adapter.setNewData(new ArrayList<>());
        totalCount = 0;
        countView.setVisibility(View.GONE);

        request.pageNo = 1;
        loadFavoriteCount();
    }

    /**
     * The real-name prompt comes first and ends the attempt if it is shown. Only a permission
     * result of 0 goes on to request the call message, and the click is tracked only in that case.
     */
    public final void startChatIfAllowed(GetUserInterestedRes.DataBean.ListBean bean) {
        if (showRealNameDialog()) return;

        int permission = ChatRelationHelper.checkChatPermission(activity, bean.userId,
                true, "我收藏的");
        if (permission == 0) {
            sendCallMessage(bean);

            AnalyticsTracker.trackOneclickMsg("我收藏的");
        }
    }

    /**
     * Returns false only when the stored RPStatus is 1. A missing value reads as -2, so a user
     * with no stored status gets the dialog and this returns true; for example, a stored 0 also
     * shows the dialog.
     */
    public final boolean showRealNameDialog() {
        int code = PrefUtils.getInt3(activity, "RPStatus", -2);
        if (code == 1) return false;
        if (realNameDialog == null) {
            realNameDialog = new CertConfirmDialog(activity);
        }
        realNameDialog.show();
        return true;
    }

    /**
     * InviteObserver receives the chosen entry along with the call-message response, so the reply
     * can be tied to that user.
     */
    public final void sendCallMessage(GetUserInterestedRes.DataBean.ListBean bean) {
        RetrofitManager.getInstance().api().getCallMessage(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InviteObserver(this, activity, "dating/meeu/app/dating/getCallMessage", bean));
    }

    /**
     * Runs on the main thread because it edits the adapter and header. For type 3, it finds the
     * entry whose userId equals taggedValue.time, lowers the count (for example, 5 becomes 4),
     * updates the header, removes the entry and refreshes the list. The break is needed because
     * the list is changed inside the for-each loop, and continuing would throw
     * ConcurrentModificationException. When the last entry is gone, the empty view is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedValue) {
        if (3 == taggedValue.type) {
            if (adapter.getData().size() > 0) {
                for (GetUserInterestedRes.DataBean.ListBean bean : adapter.getData()) {
                    if (Objects.equals(bean.userId, taggedValue.time)) {
                        --totalCount;
                        countView.setText(String.format(getString(R.string.action_count_format), totalCount + ""));
                        adapter.getData().remove(bean);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (adapter.getData().size() == 0) emptyView.setVisibility(View.VISIBLE);
            }
        } else if (5 == taggedValue.type) {
            if (adapter.getData().size() > 0) {
                for (GetUserInterestedRes.DataBean.ListBean bean : adapter.getData()) {
                    if (Objects.equals(bean.userId, taggedValue.time)) {
                        boolean isSuccess = (boolean) taggedValue.payload;
                    }
                }

            }
        }
    }

    /**
     * Binds one favorited user per row, using the adapter item layout.
     */
    class FavoriteAdapter extends BaseQuickAdapter<GetUserInterestedRes.DataBean.ListBean, BaseViewHolder> {
        public FavoriteAdapter() {
            super(R.layout.adapter_favorite_person_list_item);
        }

        @Override
        public void convert(BaseViewHolder helper, GetUserInterestedRes.DataBean.ListBean item) {
            // The avatar is cropped to a circle without animation, and the default avatar is shown
            // both while loading and on failure.
            getRequestManager().load(item.avatar).dontAnimate().circleCrop()
                    .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                    .into((ImageView) helper.getView(R.id.avatar_view));

            helper.setText(R.id.name_text_view, item.username);
            String location = item.getActivityTimeText(activity);
            helper.setText(R.id.location_text_view, location);
            // setGone with true makes the view visible, so the location line appears only when the
            // text is non-empty.
            helper.setGone(R.id.location_text_view, StringUtils.isNotEmpty(location));
            TextView ageView = helper.getView(R.id.age_text_view);
            // Age, career, school and job each follow the same rule: the view is shown with its
            // text when the value is non-empty and hidden otherwise.
            if (StringUtils.isNotEmpty(item.age)) {
                ageView.setText(item.age);
                ageView.setVisibility(View.VISIBLE);
            } else ageView.setVisibility(View.GONE);

            TextView careerView = helper.getView(R.id.career_text_view);
            if (StringUtils.isNotEmpty(item.profession)) {
                careerView.setText(item.profession);
                careerView.setVisibility(View.VISIBLE);
            } else careerView.setVisibility(View.GONE);

            TextView schoolView = helper.getView(R.id.school_text_view);
            if (StringUtils.isNotEmpty(item.schoolRecord)) {
                schoolView.setText(item.schoolRecord);
                schoolView.setVisibility(View.VISIBLE);
            } else schoolView.setVisibility(View.GONE);

            TextView jobView = helper.getView(R.id.job_text_view);
            if (StringUtils.isNotEmpty(item.position)) {
                jobView.setText(item.position);
                jobView.setVisibility(View.VISIBLE);
            } else jobView.setVisibility(View.GONE);

            helper.setText(R.id.desc_text_view, item.getUserIntroduce());

            // createTime is formatted as month, day, hour and minute with the collect label after
            // it, and an empty result leaves only the label. A thrown exception is printed, and
            // the row is still bound.
            try {
                String collectTime = DateUtils.formatWithPattern(item.createTime, "MM月dd日 HH:mm");
                if (StringUtils.isNotEmpty(collectTime))
                    helper.setText(R.id.time_text_view, collectTime + " 收藏");
                else helper.setText(R.id.time_text_view, "收藏");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dot view is always hidden in this list.
            helper.setGone(R.id.dot_view, false);

            // Avatar and action button clicks go to the item-child listener set in onViewCreated,
            // not to the row click listener.
            helper.addOnClickListener(R.id.avatar_view);
            helper.addOnClickListener(R.id.action_btn_root);
        }
    }
}
