/*
 * Lists, page by page, the users returned by getLookUserList, 30 per request. loadPage builds the
 * request and hands the reply to LookUserListObserver2, which updates this fragment through the
 * static accessors below. Later pages come from the adapter's load-more listener. The unread count
 * lives in preferences under a key this fragment shares with the observer. markAllRead clears that
 * count and refreshes the parent VisitedFragment's badge. A lazily built dialog leads to the VIP
 * purchase screen.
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
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListReq;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import app.ui.loading.BaseLoadingFragment;
import app.ui.widget.MessageDialog;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Visitor Page
 */

@SensorsDataFragmentTitle(title = "看过我的")
public class ViewedMeFragment extends BaseLoadingFragment {

    public RecyclerView recyclerView;
    public View emptyView;
    public ViewedMeAdapter adapter;

    /**
     * Holds the last page that loaded successfully. The observer sets it, and reload resets it to
     * 1.
     */
    public int pageNo = 1;
    public LinearLayoutManager layoutManager;
    /**
     * Built on first use by showPurchaseDialog and reused after that.
     */
    public MessageDialog purchaseDialog;

    /**
     * Zeroes the stored unread count and refreshes the parent's badge. It then sets every loaded
     * item's readStatus to 1, so the new mark, shown only for 0, disappears on redraw. The parent
     * fragment must be a VisitedFragment, or the cast throws.
     */
    public void markAllRead() {

        PrefUtils.putLong2(activity, "VisitedMeUnreadCounts", 0L);
        ((VisitedFragment) getParentFragment()).refreshUnreadBadgeAndParent();

        if (adapter.getData().size() > 0) {
            for (GetLookUserListRes.DataBean.ListBean bean : adapter.getData()) {
                bean.readStatus = 1;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void reload() {

        // Ignored while the full-page loading view is showing; otherwise the list is emptied
        // before page 1 is requested.
        if (isLoadingShowing()) {
            return;
        }

        pageNo = 1;
        adapter.setNewData(new ArrayList<GetLookUserListRes.DataBean.ListBean>());
        loadPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity.setTitle(R.string.msg_viewed_me);
        return inflater.inflate(R.layout.fragment_viewed_me, container, false);
    }

    /**
     * Loading and error states go into contentContainer once the layout exists; before that, the
     * base class's container is used.
     */
    @Override
    public ViewGroup getContainer() {

        if (getView() != null) {
            return getView().findViewById(R.id.contentContainer);
        }

        return super.getContainer();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.emptyView);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is bound to recyclerView before the load-more view and the listeners are
        // set. Load-more is tied to recyclerView so that reaching the list's end asks for the next
        // page.
        adapter= new ViewedMeAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new CustomLoadMoreView(this));
        adapter.setOnItemClickListener(new LookItemClickListener(this));

        adapter.setOnItemChildClickListener(new LookItemChildClickListener(this));
        adapter.setOnLoadMoreListener(new LoadMoreListener(this), recyclerView);


        // The first page is requested as soon as the views exist.
        loadPage(1);
    }

    /**
     * Returns the same contentContainer as getContainer, with the same fallback before the view
     * exists.
     */
    @Override
    public View getContentView() {

        if (getView() != null) {
            return getView().findViewById(R.id.contentContainer);
        }

        return super.getContentView();
    }

    @Override
    public void onRetry() {
        // A retry from the fail state always restarts at page 1.
        loadPage(1);
    }

    public void loadPage(int pageNoTmp) {

        // The empty view is hidden before every request, and the observer shows it again if the
        // list stays empty. Only page 1 shows the full-page loading.
        emptyView.setVisibility(View.GONE);

        if (pageNoTmp == 1) {
            showDefaultLoading();
        }

        GetLookUserListReq req = new GetLookUserListReq();
        req.pageNo = pageNoTmp;
        req.pageSize = 30;
        req.type = 2;

        // The request runs on the io scheduler and its reply arrives on the main thread, where the
        // observer touches the views. pageNo is not changed here; the observer sets it only on
        // success.
        RetrofitManager.getInstance().api()
                .getLookUserList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LookUserListObserver2(this, activity, "dating/meeu/app/dating/getLookUserList", false, req));

    }


    public static void onPurchaseRequested(ViewedMeFragment viewedMeFragment) {

        viewedMeFragment.showPurchaseDialog();
    }

    public final void showPurchaseDialog() {


        // The dialog is built once. The positive button gets no listener, and the negative button
        // starts the purchase screen through PurchaseVipClickListener.
        if (this.purchaseDialog == null) {

            MessageDialog dialog = new MessageDialog(activity);
            dialog.setMessageRes(R.string.text_profile_vip_desc);
            dialog.setPositiveButton(R.string.action_ok, null);
            dialog.setNegativeButton(R.string.action_setting, new PurchaseVipClickListener(this));

            this.purchaseDialog = dialog;
        }

        this.purchaseDialog.show();

    }

    public static View getEmptyView(ViewedMeFragment fragment) {
        return fragment.emptyView;
    }

    /**
     * Page number
     */
    public static int getPageNo(ViewedMeFragment fragment) {
        return fragment.pageNo;
    }

    /**
     * Returns the value it stored.
     */
    public static int setPageNo(ViewedMeFragment fragment, int pageNo) {
        fragment.pageNo = pageNo;
        return pageNo;
    }

    public static ViewedMeAdapter getAdapter(ViewedMeFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Each of these activity accessors returns the same host activity field.
     */
    public static BaseActivity hostActivity(ViewedMeFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity activityForDialog(ViewedMeFragment fragment) {
        return fragment.activity;
    }

    /**
     * This and showEmptyError both show the same default load-fail state.
     */
    public static void showLoadError(ViewedMeFragment fragment) {
        fragment.showDefaultLoadFail();
    }


    public static BaseActivity activityForBase(ViewedMeFragment fragment) {
        return fragment.activity;
    }

    public static void showEmptyError(ViewedMeFragment fragment) {
        fragment.showDefaultLoadFail();
    }

    public static BaseActivity activityForNet(ViewedMeFragment fragment) {
        return fragment.activity;
    }

    /**
     * Clears the loading state through resetState once a page has arrived.
     */
    public static void hideProgress(ViewedMeFragment fragment) {
        fragment.resetState();
    }

    public static BaseActivity activityForRead(ViewedMeFragment fragment) {
        return fragment.activity;
    }

    class ViewedMeAdapter extends BaseQuickAdapter<GetLookUserListRes.DataBean.ListBean, BaseViewHolder> {

        public ViewedMeAdapter() {
            super(R.layout.item_viewed_me);
        }

        @Override
        public void convert(BaseViewHolder helper, GetLookUserListRes.DataBean.ListBean item) {

            // The avatar is loaded circle-cropped, using the round default icon both while loading
            // and on error.
            getRequestManager().load(item.avatar)
                    .dontAnimate()
                    .circleCrop()
                    .placeholder(R.mipmap.default_headicon_round)
                    .error(R.mipmap.default_headicon_round)
                    .into((ImageView) helper.getView(R.id.iv_user_avatar));


            helper.setText(R.id.tv_user_name, item.matchUserName);

            String stsDis = item.getActivityTimeText(activityForBase(ViewedMeFragment.this));
            helper.setText(R.id.tv_user_active_text, stsDis);
            // The activity-time view is hidden when its text is empty.
            helper.setGone(R.id.tv_user_active_text, StringUtils.isNotEmpty(stsDis));

            TextView msg1, msg2, msg3;
            msg1 = helper.getView(R.id.msg1);
            msg2 = helper.getView(R.id.msg2);
            msg3 = helper.getView(R.id.msg3);

            // A null lookUserNum counts as 0. Below 3, the row shows up to three of the item's
            // strings instead of a count; from 3 on, only the count is shown.
            long countLong = NumberUtils.unboxLong(item.lookUserNum, 0L);

            if (countLong < 3) {

                helper.setGone(R.id.tv_look_count, false);

                if (item.stringList == null || item.stringList.size() == 0) {

                    msg1.setVisibility(View.GONE);
                    msg2.setVisibility(View.GONE);
                    msg3.setVisibility(View.GONE);

                } else {

                    TextView[] msgs = new TextView[]{msg1, msg2, msg3};
                    // Each of the three views takes the string at its own index, and a missing or
                    // empty entry hides that view. For example, a two-string list hides msg3.
                    for (int i = 0; i < msgs.length; i++) {
                        if (i < item.stringList.size()) {
                            String val = item.stringList.get(i);
                            if (StringUtils.isNotEmpty(val)) {
                                // Strings longer than six characters are cut to five plus an
                                // ellipsis, so the seven-character "abcdefg" becomes "abcde…". A
                                // six-character string stays whole.
                                msgs[i].setText(val.length() > 6 ? val.substring(0, 5) + "…" : val);
                                msgs[i].setVisibility(View.VISIBLE);
                            } else {
                                msgs[i].setVisibility(View.GONE);
                            }
                        } else {
                            msgs[i].setVisibility(View.GONE);
                        }
                    }

                }

            } else {

                msg1.setVisibility(View.GONE);
                msg2.setVisibility(View.GONE);
                msg3.setVisibility(View.GONE);

                helper.setVisible(R.id.tv_look_count, true);
                // The count text is capped: 1000 shows as 999 with a plus, while 42 shows as 42.
                if (countLong > 999) {
                    helper.setText(R.id.tv_look_count, "看过我 999次+");
                } else {
                    helper.setText(R.id.tv_look_count, "看过我 "+countLong + "次");
                }

            }

            // The new mark is visible only when readStatus is exactly 0; null or any other value
            // hides it.
            helper.setGone(R.id.iv_new_mark, item.readStatus != null && item.readStatus == 0);
            // Avatar taps go to the item-child listener set in onViewCreated, not to the row click
            // listener.
            helper.addOnClickListener(R.id.iv_user_avatar);

        }
    }
}
