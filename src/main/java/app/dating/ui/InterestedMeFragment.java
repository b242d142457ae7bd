/*
 * Shows the users who favorited the current user, with a header count and a divider row placed
 * before timed-out entries. Loading starts with refreshUnreadCount, and onRetry and refresh go
 * back to that same step. The paging request, count, currentUser and hasTimeOut are public state
 * that the separate observer and listener classes receive through this fragment. Opening a chat
 * needs real-person certification and a chat-permission check before the preset call message is
 * fetched. The fragment registers with EventBus in onCreate and unregisters in onDestroy; its two
 * subscribers update unread state and remove rows.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityReq;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedReq;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.analytics.AnalyticsTracker;
import app.dating.chat.ChatRelationHelper;
import app.belsaza.CertConfirmDialog;
import app.event.MsgNotifier;
import app.event.TaggedValue;
import app.ui.loading.BaseLoadingFragment;
import app.util.DateUtils;
import app.util.PrefUtils;
import app.util.StringUtils;
import app.ui.widget.MessageDialog;

/**
 * Names the page "收藏我的" for the Sensors Data page tracking.
 */
@SensorsDataFragmentTitle(title = "收藏我的")
public class InterestedMeFragment extends BaseLoadingFragment {

    /**
     * Paging request shared with the list load. isFirstPage tests pageNo against 1 to decide on
     * the full loading state, and refresh sets pageNo back to 1.
     */
    public GetUserInterestedReq request = new GetUserInterestedReq(0);
    public FavoriteMeAdapter adapter;
    public View emptyView;
    public TextView countView;

    public MessageDialog dialog;

    /**
     * Compared with the recipient of kind-3 MsgNotifier events; while it is null those events are
     * ignored.
     */
    public GetUserInterestedRes.DataBean.ListBean currentUser;
    /**
     * Number shown in the header; refresh sets it to 0 and a matching TaggedValue lowers it by
     * one.
     */
    public long count;

    public CertConfirmDialog realPersonDialog;

    /**
     * Main-looper handler, because MsgNotifier events arrive on whatever thread posted them and
     * UnreadCheckTask must run on the UI thread.
     */
    public Handler handler8 = new Handler(Looper.getMainLooper());

    /**
     * Set to true at the first timed-out row found; nothing in this class sets it back to false.
     */
    public boolean hasTimeOut = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackInterestedinmePage();

        // Paired with the unregister in onDestroy, so both subscriber methods stop receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.interested_user_title);
        return inflater.inflate(R.layout.interested_me_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * POSTING mode delivers on the poster's thread, so UI work is handed to handler8 instead of
     * being done here.
     */
    @Subscribe(priority = 40, threadMode = ThreadMode.POSTING)
    public void onEventBus(final MsgNotifier event) {
        if (event.kind != 3) return;
        // currentUser.userId must be non-null whenever currentUser is set, because equals is
        // called on it.
        if (currentUser != null && currentUser.userId.equals(event.detail.toUserId)) {
            handler8.post(new UnreadCheckTask(this, event));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.data_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Built with null data; rows arrive later through setNewData and the list observer.
        adapter = new FavoriteMeAdapter(null);
        adapter.bindToRecyclerView(recyclerView);

        // Inflated with no parent and added as the adapter header; countView inside it shows the
        // favorite count.
        View headerView = View.inflate(activity, R.layout.item_favorite_me_header, null);
        countView = headerView.findViewById(R.id.title_view);
        adapter.setHeaderView(headerView);

        // Click, child-click and load-more handling live in listener classes that are given this
        // fragment.
        adapter.setOnItemClickListener(new InterestedItemClickListener(this));

        adapter.setOnItemChildClickListener(new InterestedItemChildClickListener(this));

        adapter.setOnLoadMoreListener(new InterestedLoadMoreListener(this), recyclerView);

        // The first load queries the unread count rather than fetching the list directly.
        refreshUnreadCount();
    }

    @Override
    public ViewGroup getContainer() {
        // Once the view exists, the base loading fragment's container is content_container; before
        // that, the base default is used.
        if (getView() != null) {
            return getView().findViewById(R.id.content_container);
        }
        return super.getContainer();
    }

    @Override
    public View getContentView() {
        if (getView() != null) {
            return getView().findViewById(R.id.content_container);
        }
        return super.getContentView();
    }

    @Override
    public void onRetry() {
        // A retry goes back to the count query, the same as the first load.
        refreshUnreadCount();
    }

    /**
     * 将未读收藏数归0
     */
    public void markAllRead() {
        // Stores 0 as the unread favorite count, then asks the parent to update. The parent must
        // be an InterestedFragment, or the cast throws.
        PrefUtils.putLong2(this.activity, "InterestedMeUnreadCounts", 0l);

        ((InterestedFragment) getParentFragment()).updateUnreadCountAndNotify();

        // Setting isRead to 1 on every row hides each row's new badge, which convert shows only
        // when isRead is 0.
        if (adapter.getData().size() > 0) {
            for (GetUserInterestedRes.DataBean.ListBean item : adapter.getData()) {
                item.isRead = 1;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void loadInterestedList() {
        emptyView.setVisibility(View.GONE);
        // Only page 1 shows the full loading state; later pages are requested through the
        // load-more listener.
        if (isFirstPage()) {
            showDefaultLoading();
        }
        RetrofitManager.getInstance()
                .api()
                .getUserInterested(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterestedListObserver2(this, activity, "dating/meeu/app/userInterested/getUserInterested", false));
    }

    public final boolean isFirstPage() {
        // Objects.equals copes with a null pageNo; pageNo 2 or null both give false.
        return request != null && Objects.equals(request.pageNo, 1);
    }

    public final void refreshUnreadCount() {
        emptyView.setVisibility(View.GONE);
        showDefaultLoading();
        RetrofitManager.getInstance()
                .api()
                .queryInterestedMeCount(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterestedCountObserver2(this, activity, "dating/meeu/app/userInterested/queryInterestedMeCount", false));
    }

    public void refresh() {
        // While the loading state is shown, a refresh does nothing, so a pull during a load does
        // not start a second one.
        if (isLoadingShowing()) return;
        // Clears the rows, count and header and returns to page 1 before querying the count again.
        adapter.setNewData(new ArrayList<GetUserInterestedRes.DataBean.ListBean>());
        count = 0;
        countView.setVisibility(View.GONE);
        request.pageNo = 1;
        refreshUnreadCount();
    }

    public final void showDialog() {
        // The dialog is built on first use and reused after that. The negative button opens VIP
        // purchase through VipPurchaseClickListener, and the positive button has a null listener.
        if (dialog == null) {
            dialog = new MessageDialog(activity);
            dialog.setMessageRes(R.string.baidu_audit_message);
            dialog.setPositiveButton(R.string.baidu_audit_apply, null);
            dialog.setNegativeButton(R.string.baidu_audit_cancel, new VipPurchaseClickListener(this));
        }
        dialog.show();
    }

    /**
     * Returns true when the certification dialog was shown and the caller must stop. A stored
     * RPStatus of 1 returns false; a missing value reads as -2 and shows the dialog.
     */
    public final boolean checkRealPersonAuth() {
        int status = PrefUtils.getInt3(activity, "RPStatus", -2);

        if (status == 1) { // 1是已通过
            return false;
        }

        if (realPersonDialog == null) {
            realPersonDialog = new CertConfirmDialog(activity);
        }

        realPersonDialog.show();

        return true;

    }

    /**
     * Certification comes first. After that, ChatRelationHelper must return 0 before the call
     * message is sent and the one-click event is logged; any other result does nothing here.
     */
    public final void checkAndOpenChat(GetUserInterestedRes.DataBean.ListBean item) {
        if (checkRealPersonAuth()) {
            return;
        }

        int checkResult = ChatRelationHelper.checkChatPermission(activity, item.userId, true, "收藏我的");
        if (checkResult == 0) {
            sendCallMessage(item);
            AnalyticsTracker.trackOneclickMsg("收藏我的");
        }
    }

    /**
     * Runs on the main thread, so it changes the adapter and header directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue event) {
        // Removes only the first row whose userId equals event.time, and returns unchanged if
        // none matches. The empty view appears once the last row is gone.
        if (3 == event.type && adapter.getData().size() > 0) {
            // The do-while returns as soon as the iterator runs out, so the removal steps below
            // run only on a match.
            Iterator<GetUserInterestedRes.DataBean.ListBean> iterator = adapter.getData().iterator();
            GetUserInterestedRes.DataBean.ListBean item;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                item = iterator.next();
            } while (!Objects.equals(item.userId, event.time));
            // The count and header drop by one before the row is removed; with count 5 the header
            // shows 4.
            count--;
            countView.setText(String.format(getString(R.string.interested_user_header), "" + count));
            // The adapter's own list is changed in place, so a full notifyDataSetChanged is needed
            // to redraw it.
            adapter.getData().remove(item);
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The request carries the row's userId, and the observer also receives the row index and the
     * item.
     */
    public final void checkHomepageAuthority(int index, GetUserInterestedRes.DataBean.ListBean item) {
        GetInHomepageAuthorityReq req = new GetInHomepageAuthorityReq();
        req.beInterestedUserId = item.userId;
        RetrofitManager.getInstance()
                .api()
                .getInHomepageAuthority(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomepageAuthorityObserver(this, activity, "dating/meeu/app/userInterested/getInHomepageAuthority", index, item));
    }

    /**
     * Fetches the preset call message; CallMessageObserver gets the row it is meant for.
     */
    public final void sendCallMessage(GetUserInterestedRes.DataBean.ListBean item) {
        RetrofitManager.getInstance()
                .api()
                .getCallMessage(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallMessageObserver(this, activity, "dating/meeu/app/dating/getCallMessage", item));
    }

    /**
     * Inserts one viewType-2 divider before the first row whose ifTimeOut is 1, changing the list
     * in place. For example, [a(0), b(1), c(1)] becomes [a, divider, b, c]. A null or empty list
     * is left alone, and a list with no timed-out row gets no divider.
     */
    public final void insertTimeOutHeader(List<GetUserInterestedRes.DataBean.ListBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        int index = -1;
        // 查找第一条超时的记录
        for (int i = 0; i < list.size(); i++) {
            // Objects.equals treats a null ifTimeOut as not timed out.
            if (Objects.equals(list.get(i).ifTimeOut, 1)) {
                index = i;
                hasTimeOut = true;
                break;
            }
        }

        if (hasTimeOut && index >= 0) {
            // The divider row has only viewType set, which is all convert reads before returning.
            GetUserInterestedRes.DataBean.ListBean item = new GetUserInterestedRes.DataBean.ListBean();
            item.viewType = 2;
            list.add(index, item);
        }
    }

    /**
     * Two row types: 1 uses the user layout and 2 uses the tips layout, and type 2 rows get no
     * binding.
     */
    class FavoriteMeAdapter extends BaseMultiItemQuickAdapter<GetUserInterestedRes.DataBean.ListBean, BaseViewHolder> {

        public FavoriteMeAdapter(List<GetUserInterestedRes.DataBean.ListBean> data) {
            super(data);
            addItemType(1, R.layout.item_favorite_me);
            addItemType(2, R.layout.item_vip_exception_tips);
        }

        @Override
        public void convert(BaseViewHolder helper, GetUserInterestedRes.DataBean.ListBean item) {
            // The divider row has no user data to bind.
            if (item.viewType == 2) {
                return;
            }

            // The avatar is cropped to a circle and falls back to the default head while loading
            // or on error.
            InterestedMeFragment.this.getRequestManager()
                    .load(item.avatar)
                    .dontAnimate()
                    .circleCrop()
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .into((ImageView) helper.getView(R.id.head_view));

            helper.setText(R.id.nick_view, item.username);

            String actTime = item.getActivityTimeText(activity);
            helper.setText(R.id.act_time_view, actTime);
            // The activity time is hidden when its text is empty.
            helper.setGone(R.id.act_time_view, StringUtils.isNotEmpty(actTime));

            // Age, job, school record, location and introduction each show only when non-empty and
            // are hidden otherwise.
            TextView textView = helper.getView(R.id.age_view);
            if (StringUtils.isNotEmpty(item.age)) {
                textView.setText(item.age);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            textView = helper.getView(R.id.job_view);
            if (StringUtils.isNotEmpty(item.profession)) {
                textView.setText(item.profession);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            textView = helper.getView(R.id.grade_view);
            if (StringUtils.isNotEmpty(item.schoolRecord)) {
                textView.setText(item.schoolRecord);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            textView = helper.getView(R.id.location_view);
            if (StringUtils.isNotEmpty(item.position)) {
                textView.setText(item.position);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            textView = helper.getView(R.id.intro_view);
            if (StringUtils.isNotEmpty(item.getUserIntroduce())) {
                textView.setText(item.getUserIntroduce());
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            // If formatting throws, the stack trace is printed and time_view is not set by this
            // call.
            try {
                String time = DateUtils.formatWithPattern(item.createTime, "MM月dd日 HH:mm");
                if (StringUtils.isNotEmpty(time)) {
                    helper.setText(R.id.time_view, time + " 收藏你");
                } else {
                    helper.setText(R.id.time_view, "收藏你");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Integer isRead = item.isRead;
            // The new badge shows only when isRead is exactly 0; null or 1 hide it.
            helper.setGone(R.id.new_view, isRead != null && isRead == 0);

            // Taps on the head and the content area are sent to InterestedItemChildClickListener.
            helper.addOnClickListener(R.id.head_view);
            helper.addOnClickListener(R.id.opt_content_view);
        }
    }
}
