/*
 * Shows a dialog-styled activity for choosing and buying a VIP plan, with a banner pager of
 * privilege images on top and a horizontal, snapping list of plan cards below. initData sizes the
 * window and finds and configures the views, initViews wires the close and buy clicks, and
 * initListeners picks a load path. If banners came in the start intent it shows them and requests
 * the plan list; otherwise it requests the banner explanation data instead. Responses go to
 * observer objects that are handed this activity, the chosen plan sits in selectedPrivilege, and
 * the buy button passes it to the payment screen and closes the dialog.
 */
package com.zalnotia.meeu.group.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.RoundRectFrameLayout;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.GetPrivilegeExplainRes;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeListRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tmall.ultraviewpager.UltraViewPager;

import app.profile.edit.PurchaseExplainObserver;
import app.profile.edit.PurchaseItemClickListener;
import app.profile.edit.PurchaseListObserver;
import app.analytics.AnalyticsTracker;
import app.util.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PurchaseVipDialogActivity extends BaseActivity {

    /**
     * Banner items from the start intent. Null or empty means they must be fetched, and that
     * choice decides the load path in both initListeners and onReload.
     */
    public ArrayList<GetPrivilegeExplainRes.DataBean> banners;
    public View closeButton, buyButton, protocolView;
    public RoundRectFrameLayout containerFrame;
    public RecyclerView privilegeList;
    public UltraViewPager bannerPager;
    public Drawable placeholderDrawable;
    public PrivilegeAdapter privilegeAdapter;
    public String accessSource;

    /**
     * The plan the buy button acts on; while it is null a buy click does nothing except the click
     * tracking.
     */
    public GetUserPrivilegeListRes.DataBean selectedPrivilege;

    /**
     * The list travels as a Serializable extra under "BannerData" and the source under "Access";
     * these keys must match the reads in initListeners and onCreate.
     */
    public static void start(Context context, String accessSource, ArrayList<GetPrivilegeExplainRes.DataBean> banners){
        Intent intent = new Intent(context, PurchaseVipDialogActivity.class);
        intent.putExtra("Access", accessSource);
        intent.putExtra("BannerData", banners);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_vip;
    }

    @Override
    public ViewGroup getRootView() {
        return findViewById(R.id.root);
    }

    @Override
    public void initListeners() {
        showDefaultEmptyView();
        banners = (ArrayList<GetPrivilegeExplainRes.DataBean>) getIntent().getSerializableExtra("BannerData");
        // Without passed banners the pager gets no adapter here and the explanation request is
        // made instead of the plan list request.
        if(banners == null || banners.size() == 0){
            loadPrivilegeExplain();
        }else {
            bannerPager.setAdapter(new ImagePagerAdapter(banners));
            // The pager keeps scrolling on this timer until onDestroy disables it.
            bannerPager.setAutoScroll(3500);
            loadUserPrivileges();
        }
    }

    @Override
    public void initViews() {
        // The buttons are only assigned in initData, so initData must run before this method or
        // these calls fail on null.
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        final Window window = getWindow();
        // The window is the screen width minus 46dp, centred. For example, a 1080px screen at
        // density 3 gives 1080 - 138 = 942px.
        window.setLayout(DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 46), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        placeholderDrawable = getDrawable(R.drawable.bg_banner_placeholder);
        // Continuing the 942px example, the frame height becomes 942 * 248 / 329 = 710px after
        // integer division.
        containerFrame = findViewById(R.id.containerFrame);
        // banner 区域按 329:248 的宽高比显示
        containerFrame.getLayoutParams().height = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 46)) * 248 / 329;
        bannerPager = findViewById(R.id.viewPager);
        bannerPager.initIndicator()
                // 模式可以选择水平或者垂直
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)

                .setFocusColor(-3032935)

                // 选中时
                .setNormalColor(-333614)

                // 标记大小
                .setRadius(DensityUtils.dp2px(this, 2.5f))

                // 标记间距
                .setIndicatorPadding(DensityUtils.dp2px(this, 5))

                // 标记位置
                .setGravity(Gravity.BOTTOM | Gravity.CENTER)

                // 边距
                .setMargin(0, 0, 0, DensityUtils.dp2px(this, 13))

                .build();

        closeButton = findViewById(R.id.closeButton);
        privilegeList = findViewById(R.id.privilegeList);
        privilegeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The divider is a transparent rectangle 7dp wide, so in this horizontal list it only adds
        // a 7dp gap between cards; its 10px height is not used for spacing.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        Drawable drawable = new GradientDrawable();
        ((GradientDrawable) drawable).setShape(GradientDrawable.RECTANGLE);
        ((GradientDrawable) drawable).setColor(Color.TRANSPARENT);
        ((GradientDrawable) drawable).setSize(DensityUtils.dp2px(this, 7), 10);
        itemDecoration.setDrawable(drawable);
        privilegeList.addItemDecoration(itemDecoration);
        // Snapping makes a fling settle with one card centred instead of stopping between cards.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView( privilegeList);
        privilegeAdapter = new PrivilegeAdapter();
        // The click listener receives this activity, so a card tap can update the activity's
        // selection state.
        privilegeAdapter.setOnItemClickListener(new PurchaseItemClickListener(this));
        privilegeList.setAdapter(privilegeAdapter);
        buyButton = findViewById(R.id.buyButton);
        protocolView = findViewById(R.id.protocolView);

    }

    @Override
    public void onReload() {
        // Retries whichever request the initial load used. It does not set the banner adapter,
        // because that path already ran in initListeners when banners were present.
        showDefaultEmptyView();
        if(banners == null || banners.size() == 0){
            loadPrivilegeExplain();
        }else {
            loadUserPrivileges();
        }
    }

    public final void loadPrivilegeExplain() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the observer can update views.
        RetrofitManager.getInstance().api().getPrivilegeExplain(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PurchaseExplainObserver(this, this, "user/meeu/app/user/getPrivilegeExplain"));
    }

    public final void loadUserPrivileges(){
        RetrofitManager.getInstance().api().getUserPrivilegeList(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PurchaseListObserver(this, this, "user/meeu/app/user/getUserPrivilegeList"));
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.root);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after finish so it replaces the default closing
        // transition; 0 means no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.anim_vip_to_detail_exit);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v == closeButton){
            finish();
        }else if(v == buyButton && selectedPrivilege != null){
            AnalyticsTracker.trackChooseVip(accessSource, selectedPrivilege.typeDays + "天", selectedPrivilege.price);
            selectedPrivilege.payType = 1;
            PayActivity.startPay(this, selectedPrivilege);
            finish();
        }
        // Reached on every click path so that each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if the base class calls back into
        // this activity during creation.
        accessSource = getIntent().getStringExtra("Access");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The pager is only assigned in initData, so it may still be null if the activity is
        // destroyed before that ran.
        if(bannerPager != null){
            bannerPager.disableAutoScroll();
        }
        super.onDestroy();
    }

    @Override
    public void showDefaultEmptyView(){
        // Empty and fail states both reuse the banner placeholder drawable loaded in initData.
        super.showEmptyView(0, placeholderDrawable);
    }

    @Override
    public void showDefaultFailView(){
        super.showFailView(0, placeholderDrawable);
    }

    /**
     * Each page is a single full-size ImageView, and the view itself is the page key returned from
     * instantiateItem, which is why isViewFromObject compares by identity.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<GetPrivilegeExplainRes.DataBean> banners;

        public ImagePagerAdapter(ArrayList<GetPrivilegeExplainRes.DataBean> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            // Images are centre-cropped, with the same placeholder shown while loading and on
            // error.
            getPresenter().load( banners.get(position).bigPictureUrl).dontAnimate()
                    .centerCrop().placeholder(R.drawable.image_drawable_placeholder).error( R.drawable.image_drawable_placeholder).into( imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Card adapter that sizes each card to fit three across. For example, 1080px at density 3
     * gives (1080 - 222) / 3 = 286px per card.
     */
    public class PrivilegeAdapter  extends BaseQuickAdapter<GetUserPrivilegeListRes.DataBean, BaseViewHolder> {

        // 一屏横向显示三项
        public int itemWidth = (DensityUtils.getScreenWidth(activity)
                - DensityUtils.dp2px(activity, 74)) / 3;

        public PrivilegeAdapter() {
            super(R.layout.item_privilege);
        }

        @Override
        public void convert(BaseViewHolder helper, GetUserPrivilegeListRes.DataBean item) {
            // The width is set on every bind because recycled item views come from the same
            // layout.
            helper.getView(R.id.itemFrame).getLayoutParams().width = itemWidth;

            // Clears any breathing animation left on a recycled view before deciding whether this
            // item should animate.
            helper.getView(R.id.borderView).clearAnimation();
            if(item.selected){
                helper.setGone(R.id.unselectedText, false);
                helper.setVisible(R.id.selectedText, true);
                helper.setText(R.id.selectedDayValue, "" + (item.typeDays != null ? item.typeDays : 0));
                // "0.##" drops trailing zeros, so 12.50 shows as "12.5" and 30.00 as "30". A null
                // value shows as 0.
                helper.setText(R.id.selectedUnitPrice, "¥"
                        + (item.unitPrice != null ? new DecimalFormat("0.##").format(item.unitPrice) : 0) + "/天");
                helper.setText(R.id.selectedTotalPrice, "¥"
                        + (item.price != null ? new DecimalFormat("0.##").format(item.price) : 0));
                helper.setText(R.id.selectedSavePrice, "省" + (item.balancePrice != null ?
                        new DecimalFormat("0.##").format(item.balancePrice) : 0) + "元");
                // The saving line is shown only when balancePrice is present and above zero;
                // otherwise it is hidden.
                helper.setGone(R.id.selectedSavePrice, item.balancePrice != null && item.balancePrice > 0);

                if(item.showAnim) {
                    // The flag is cleared before starting, so the animation plays once per request
                    // and not on every later rebind of the same item.
                    item.showAnim = false;
                    helper.getView(R.id.borderView).startAnimation(AnimationUtils.loadAnimation(activity,
                            R.anim.anim_breath));
                }
            }else {
                helper.setGone(R.id.selectedText, false);
                helper.setVisible(R.id.unselectedText, true);
                helper.setText(R.id.unselectedDayValue, "" + (item.typeDays != null ? item.typeDays : 0));
                helper.setText(R.id.unselectedUnitPrice, "¥"
                        + (item.unitPrice != null ? new DecimalFormat("0.##").format(item.unitPrice) : 0) + "/天");
                helper.setText(R.id.unselectedTotalPrice, "¥"
                        + (item.price != null ? new DecimalFormat("0.##").format(item.price) : 0));
            }
        }
    }
}
