/*
 * Shows a paged list of "not right" conversations, each with an avatar, name, latest message
 * digest and an optional intimacy bar. initData and onRetry ask the presenter for page
 * currentPage, and the presenter answers through showNotRightList, which stores each row's parsed
 * message into the local message databases when that user has no main record, then fills or
 * appends to the adapter. Item clicks, child clicks and load-more are handed to separate listener
 * objects. An event-bus event removes a user's row and closes the screen once the list is empty.
 */
package com.zalnotia.meeu.group.news;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.common.view.RoundRectFrameLayout;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListRes;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppConstants;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.P2PMsgDatabase;
import app.dating.ui.NotRightChildClickListener;
import app.dating.ui.NotRightFollowClickListener;
import app.dating.ui.NotRightItemClickListener;
import app.dating.ui.NotRightLoadMoreListener;
import app.dating.ui.NotRightPresenter;
import app.dating.ui.NotRightView;
import app.event.TaggedValue;
import app.ui.widget.MessageDialog;
import app.util.DensityUtils;
import app.util.StringUtils;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 不匹配消息列表
 *
 */
public class NotRightListActivity extends BaseMvpActivity<NotRightPresenter> implements NotRightView {

    public View backView;

    public RecyclerView recyclerView;

    public View emptyView;

    public NotRightAdapter adapter;

    /**
     * Rows requested per call; a reply shorter than this marks the end of paging in
     * showNotRightList.
     */
    public final int pageSize = 30;

    /**
     * Starts at 1 and is overwritten with the page of each successful reply, so onRetry reloads
     * the last page that loaded rather than the next one.
     */
    public int currentPage = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_not_right_list;
    }


    @Override
    public void initData() {
        showDefaultEmptyView();
        // Fires an asynchronous request; the result arrives later in showNotRightList.
        presenter.loadNotRightList(currentPage, pageSize);
    }

    @Override
    public NotRightPresenter createPresenter() {
        return new NotRightPresenter(this);
    }


    @Override
    public void initListeners() {
        backView.setOnClickListener(this);
        adapter.setOnItemClickListener(new NotRightItemClickListener(this));
        adapter.setOnItemChildClickListener(new NotRightChildClickListener(this));
        // Load-more is bound to recyclerView, so initViews must have created the adapter and found
        // recyclerView before this runs.
        adapter.setOnLoadMoreListener(new NotRightLoadMoreListener(this), recyclerView);
    }

    @Override
    public void onRetry() {
        showDefaultEmptyView();
        presenter.loadNotRightList(currentPage, pageSize);
    }

    @Override
    public void initViews() {
        backView = findViewById(R.id.iv_back);
        emptyView = findViewById(R.id.layout_empty);

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotRightAdapter();
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backView) {
            // The tracking call below still runs for every click, including the one that finishes
            // the screen.
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventBus only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final TaggedValue tagVal) {
        switch (tagVal.type) {
            case 4:
                // For this event type the time field carries the id of the user whose row must go.
                long userId = (long) tagVal.time;
                //从列表中删除
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (Objects.equals(adapter.getData().get(i).userId, userId)) {
                        // Removing by index inside the loop is only valid because the break below
                        // stops iteration at once, so at most the first matching row is removed.
                        adapter.getData().remove(i);
                        adapter.notifyDataSetChanged();
                        if (adapter.getData().size() == 0) {
                            //空状态
                            emptyView.setVisibility(View.VISIBLE);
                            //没有更多不匹配了，才关闭
                            finish();
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.rv_content);
    }


    /**
     * 显示移除确认对话框
     */
    public static void showDialogFor(NotRightListActivity activity, QueryNotRightListRes.DataBean chatLogBean) {
        // Static entry point that forwards to the instance method, for callers holding only an
        // activity reference.
        activity.showNotRightDialog(chatLogBean);
    }

    /**
     * 显示移除确认对话框
     */
    public final void showNotRightDialog(final QueryNotRightListRes.DataBean chatLogBean) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.not_right_remove_message);
        // The positive button gets a null listener; only the confirm button carries the action for
        // this row.
        dialog.setPositiveListener((View.OnClickListener) null);
        dialog.setNegativeButton(R.string.confirm,
                new NotRightFollowClickListener(this, chatLogBean));
        dialog.show();
    }

    @Override
    public void showNotRightList(boolean isSuccess, int page, int size,
                                 List<QueryNotRightListRes.DataBean> datas) {
        if (isSuccess) {
            resetPageState();
            // Saved after the reset above so retries and the next load-more work from the page
            // that just arrived.
            currentPage = page;
            if (datas == null) {
                // A null list is treated as an empty page, so the end-of-paging and empty-state
                // checks below still run.
                datas = new ArrayList<>();
            }

            if (datas.size() > 0) {
                MsgMainDatabase msgMainDatabase = MsgMainDatabase.getInstance(this);
                P2PMsgDatabase p2PMsgDatabase = P2PMsgDatabase.getInstance(this);
                for (QueryNotRightListRes.DataBean oneBean : datas) {
                    //msgDetail的消息可能是自己或者别人的离线消息，直接入库
                    oneBean.msgDetail = MsgDetail.parse(oneBean.mssageLogs);
                    // A row is written locally only if its message parsed and no main record
                    // exists yet for that user, so existing conversations are not overwritten by
                    // list data.
                    if (oneBean.msgDetail != null && msgMainDatabase.findMsgMain(oneBean.userId) == null) {
                        // With state 3 the listed user fills the sender fields, otherwise the
                        // recipient fields, so the stored message always names the other party on
                        // one side.
                        if (oneBean.msgDetail.msgState == 3) {
                            oneBean.msgDetail.fromUserId = oneBean.userId;
                            oneBean.msgDetail.fromUserName = oneBean.username;
                            oneBean.msgDetail.fromUserHeadPic = oneBean.avatar;
                        } else {
                            oneBean.msgDetail.toUserId = oneBean.userId;
                            oneBean.msgDetail.toUserName = oneBean.username;
                            oneBean.msgDetail.toUserHeadPic = oneBean.avatar;
                        }
                        // The detail is inserted before updating the main record, so the main
                        // record can take this message as its last one.
                        p2PMsgDatabase.insertMsgDetail(oneBean.msgDetail);
                        //更新msgMain，设置最后一条msg
                        msgMainDatabase.updateFromDetail(oneBean.msgDetail);

                    }
                }
            }

            if (page == 1) {
                adapter.setNewData(datas);
                // On the first page load-more is switched off when the rows do not fill the
                // screen.
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(datas);
            }
            // Example: with size 30, a reply of 12 rows calls loadMoreEnd, while exactly 30 rows
            // leaves load-more active for the next page.
            if (datas.size() < size) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Checks the adapter's combined data, not just this page, so an empty later page does
            // not show the empty view while earlier rows exist.
            if (adapter.getData().size() == 0) {
                //空状态
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (page == 1) {
                // A failed first page swaps the whole screen to the fail view, while a failed
                // later page only marks the load-more footer as failed.
                showDefaultFailView();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    public class NotRightAdapter extends BaseQuickAdapter<QueryNotRightListRes.DataBean, BaseViewHolder> {

        /**
         * Negative six dp, applied as the digest's left margin whenever a read/unread prefix is
         * shown.
         */
        public int leftMarginOffset;

        public NotRightAdapter() {
            super(R.layout.item_not_right);
            leftMarginOffset = -DensityUtils.dp2px(NotRightListActivity.this.activity, 6.0F);
        }

        @Override
        public void convert(BaseViewHolder helper, final QueryNotRightListRes.DataBean bean) {
            // Avatar loads through the presenter as a circle-cropped image, using the default
            // header for both placeholder and error.
            NotRightListActivity.this.getPresenter().load(bean.avatar).circleCrop()
                    .placeholder(R.drawable.icon_male_header)
                    .error(R.drawable.icon_male_header)
                    .into((ImageView) helper.getView(R.id.iv_avatar));
            helper.setText(R.id.tv_name, bean.username);
            TextView textDigest = helper.getView(R.id.tv_digest);

            if (bean.msgDetail == null) {
                textDigest.setText("");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textDigest.getLayoutParams();
                // Views are recycled, so each branch sets the margin explicitly; without it a
                // prefixed row's offset would carry over to rows without a prefix.
                layoutParams.leftMargin = 0;
            } else {
                String text = bean.msgDetail.getMsgDigest(NotRightListActivity.this.activity);
                //消息来自自己
                if (StringUtils.isNotEmpty(text) && bean.msgDetail.fromUserId == AppConstants.userId) {
                    //标识出“已读/未读”
                    if (bean.msgDetail.toUserReadStatus == 1) {
                        textDigest.setText("【已读】" + text);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textDigest.getLayoutParams();
                        layoutParams.leftMargin = leftMarginOffset;
                    } else {
                        SpannableString s = new SpannableString("【未读】" + text);
                        // The span covers indexes 0 to 4, which are the four characters of the
                        // unread prefix, so only that prefix is coloured.
                        s.setSpan(new ForegroundColorSpan(0xffe7aaa6), 0, 4,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        textDigest.setText(s);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textDigest.getLayoutParams();
                        layoutParams.leftMargin = leftMarginOffset;
                    }
                } else {
                    textDigest.setText(text);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textDigest.getLayoutParams();
                    layoutParams.leftMargin = 0;
                }
            }
            RoundRectFrameLayout layoutIntimacy = helper.getView(R.id.layout_intimacy);
            TextView textInfo = helper.getView(R.id.tv_info);
            ProgressBar progressView = helper.getView(R.id.progress_value);
            String intimacyText = IntimacyStatusLog.getIntimacyStatusText(bean.intimacyStatus);
            // A null status text hides the whole intimacy block; the progress value is set only
            // when the block is visible.
            if (null == intimacyText) {
                layoutIntimacy.setVisibility(View.GONE);
            } else {
                layoutIntimacy.setVisibility(View.VISIBLE);
                textInfo.setText(intimacyText);
                int progressValue = IntimacyStatusLog.getProportionInt(bean.proportion);
                progressView.setProgress(progressValue);
            }
            // These two ids report clicks to the child click listener set in initListeners instead
            // of to the item click listener.
            helper.addOnClickListener(R.id.iv_avatar);
            helper.addOnClickListener(R.id.layout_not_right);


        }

    }


}
