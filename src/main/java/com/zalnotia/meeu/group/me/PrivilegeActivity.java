/*
 * Shows the user's privileges: a header kept at a fixed ratio, an expiry line, and a list of
 * privilege explanations, with a buy button that opens the purchase dialog. On start,
 * requestPrivilege puts up the empty state and queries the user's privilege through
 * PrivilegeObserver. requestExplain fetches the explanation list through PrivilegeExplainObserver;
 * both observers are handed this activity. maskView is hidden whenever the empty or fail state is
 * up and shown again in resetPageState. A code 10 EventBus event rereads the stored VIP status and
 * refreshes the expiry text.
 */
package com.zalnotia.meeu.group.me;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.GetPrivilegeExplainRes;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.config.AppConstants;
import app.dao.relation.UserConfigDao;
import app.event.Payload;
import app.profile.edit.PrivilegeExplainObserver;
import app.profile.edit.PrivilegeObserver;
import app.util.DensityUtils;
import app.util.DateUtils;
import app.util.NumberUtils;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class PrivilegeActivity extends BaseActivity {
    public View backButton;
    public ImageView headerImage;
    public RecyclerView recyclerView;
    public PrivilegeAdapter adapter;
    public View buyButton;
    public View maskView;
    public TextView expireText;

    @Override
    public ViewGroup getRootView() {
        return findViewById(R.id.llRootView);
    }

    @Override
    public void initListeners() {
        requestPrivilege();
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Pads the title bar by the status bar height only when the bar is transparent, from API
        // 23 up, so the title is not drawn under it.
        int sbh = isStatusBarTransparent() ? DensityUtils.getStatusBarHeight(this) : 0;
        findViewById(R.id.rlTitleBar).setPadding(0, sbh, 0, 0);

        backButton = findViewById(R.id.tx_back_button);
        maskView = findViewById(R.id.blurView);

        View header = findViewById(R.id.llHeader);
        // Keeps the header at a 684:414 width-to-height ratio, based on the screen width less
        // 26dp. Example: 1080px at density 3 gives (1080 - 78) * 414 / 684 = 606px after integer
        // division; multiplying first keeps the precision.
        header.getLayoutParams().height = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 26f)) * 414 / 684;

        headerImage = findViewById(R.id.ivHeaderImage);
        expireText = findViewById(R.id.tvExpire);

        recyclerView = findViewById(R.id.rvPrivileges);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrivilegeAdapter();
        recyclerView.setAdapter(adapter);

        buyButton = findViewById(R.id.tvBuyButton);
    }

    @Override
    public boolean isStatusBarTransparent() {
        return android.os.Build.VERSION.SDK_INT >= 23;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privilege;
    }

    @Override
    public void onRetry() {
        // A retry repeats the privilege request, which puts the empty state back up first.
        requestPrivilege();
    }

    public final void requestExplain() {
        RetrofitManager.getInstance().api().getPrivilegeExplain(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrivilegeExplainObserver(this, this, "user/meeu/app/user/getPrivilegeExplain"));
    }

    public final void requestPrivilege() {
        // The empty state, with the mask hidden, covers the screen until the reply comes.
        showDefaultEmptyView();
        GetUserPrivilegeReq req = new GetUserPrivilegeReq();
        req.queryUserId = AppConstants.userId;

        RetrofitManager.getInstance().api().getUserPrivilege(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PrivilegeObserver(this, this, "user/meeu/app/user/getUserPrivilege"));
    }

    @Override
    public void showDefaultFailView() {
        // The mask is hidden first so it does not cover the fail state, which is drawn on a
        // transparent background.
        maskView.setVisibility(View.GONE);
        super.showFailView(0, new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == buyButton) {
            // The purchase dialog gets a fixed title string and a copy of the current explanation
            // list, so later adapter changes do not reach it.
            PurchaseVipDialogActivity.start(this, "我的特权", new ArrayList<>(adapter.getData()));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after creation and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload event) {
        // Code 10 reads the locally stored VipStatus config; if none is stored, the expiry text is
        // left as it is. configValue is parsed as the VIP status, and flag1 is passed as the
        // expiry time.
        if (10 == event.code) {
            UserConfig vipStatus = UserConfigDao.getInstance(activity).getConfig("VipStatus");
            if (vipStatus != null) {
                refreshExpireText(NumberUtils.parseIntOrZero(vipStatus.configValue), vipStatus.flag1);
            }
        }
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.llRootView);
    }

    public class PrivilegeAdapter extends BaseQuickAdapter<GetPrivilegeExplainRes.DataBean, BaseViewHolder> {
        public PrivilegeAdapter() {
            super(R.layout.item_privilege);
        }

        @Override
        public void convert(BaseViewHolder helper, GetPrivilegeExplainRes.DataBean item) {
            // Loads the small picture without animation, fitted to the icon, showing the default
            // icon both while loading and on error.
            getPresenter().load(item.smallPictureUrl).dontAnimate().fitCenter().placeholder(R.drawable.icon_privilege_default).error(R.drawable.icon_privilege_default).into((ImageView) helper.getView(R.id.ivIcon));
            helper.setText(R.id.tvTitle, item.title);
            helper.setText(R.id.tvContent, item.content);
        }
    }

    public final void refreshExpireText(int vipStatus, String time) {
        // Status 0 shows the free text. Any other status shows expired when the time is empty or
        // already past, and otherwise the expiry date. Example: status 1 with a future time shows
        // the expire label, a space, then the date as yyyy/MM/dd.
        if (vipStatus == 0) {
            expireText.setText(R.string.is_free_vip);
        } else {
            if (StringUtils.isEmpty(time) || DateUtils.isBeforeNow(time)) {
                expireText.setText(R.string.is_expired_vip);
            } else {
                expireText.setText(getString(R.string.time_expire) + " " + DateUtils.formatWithPattern(time, "yyyy/MM/dd"));
            }
        }
    }

    @Override
    public void showDefaultEmptyView() {
        // As with the fail view, the mask is hidden before the state is shown on a transparent
        // background.
        maskView.setVisibility(View.GONE);
        super.showEmptyView(0, new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void resetPageState() {
        super.resetPageState();
        // The mask comes back once the base state is reset, undoing what the empty and fail views
        // hid.
        maskView.setVisibility(View.VISIBLE);
    }
}
