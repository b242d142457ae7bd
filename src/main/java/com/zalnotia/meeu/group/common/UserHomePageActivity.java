/*
 * Shows one user's profile page, in one of two modes picked by comparing userId with
 * AppConstants.userId: the signed-in user's own editable page, or another user's page with chat,
 * like and greet actions. onCreate resolves the target id, initData binds views, initViews
 * attaches listeners and adapters, and initListeners sets up mode-specific visibility and asks
 * HomePresenter to load data. Results come back through the UserHomeView callbacks, while EventBus
 * events from editing screens patch the same views and lists in place. The shared photoList feeds
 * PhotoPagerAdapter, which setupPhotoPager rebuilds whenever the list or the lock state changes.
 * On another user's page, onResume and onPause add up viewing time, which is sent on destroy and
 * in reportPageView.
 */
package com.zalnotia.meeu.group.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.common.view.CommonLoadingView;
import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.common.view.TwitterLikeView;
import com.zalnotia.meeu.entity.AnnualIncome;
import com.zalnotia.meeu.entity.SchoolRecord;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.entity.msg.MsgMain;
import com.zalnotia.meeu.group.dataoption.ExperienceTypeActivity;
import com.zalnotia.meeu.group.me.ExpectActivity;
import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.zalnotia.meeu.group.me.SecretCardListActivity;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;
import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoRes;
import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.GetListByUserIdRes;
import com.zalnotia.meeu.network.bean.user.GetMatchUserBaseRes;
import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;
import com.zalnotia.meeu.network.bean.user.UserBaseInfo;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tmall.ultraviewpager.UltraViewPager;

import com.bumptech.glide.RequestBuilder;
import app.config.AppConstants;
import app.config.ExperimentGroups;
import app.ui.widget.MessageDialog;
import app.ui.widget.Rotate3dAnimation;
import app.album.photos.PhotoActionDialog;
import app.album.photos.PhotoUploadManager;
import app.home.presenter.UserHomeCloseClickListener;
import app.home.presenter.HomePresenter;
import app.home.presenter.DialogCancelListener;
import app.home.presenter.EggItemClickListener;
import app.home.presenter.ExperienceItemClickListener;
import app.home.presenter.HeaderScrollListener;
import app.home.presenter.CallMessageObserver;
import app.home.presenter.VipDialogClickListener;
import app.home.presenter.PrivateChatClickListener;
import app.home.presenter.StoragePermissionRequester;
import app.home.presenter.PhotoClickListener;
import app.home.presenter.HideOnAnimationEndListener;
import app.home.presenter.ShowOnAnimationStartListener;
import app.home.presenter.ReportDialog;
import app.home.presenter.ActionDialog;
import app.home.presenter.FollowClickListener;
import app.home.presenter.HomePageConfirmListener;
import app.home.presenter.ResultAnimEndListener;
import app.home.presenter.VipClickListener;
import app.home.presenter.SecretCardClickListener;
import app.home.presenter.ProfileRefreshRunnable;
import app.home.presenter.UpgradeClickListener;
import app.home.presenter.ChatClickListener;
import app.home.presenter.DialogCancelListener2;
import app.home.presenter.HomePageStoreRunnable;
import app.home.presenter.VipUpgradeClickListener;
import app.home.presenter.HomeActionCallback;
import app.home.presenter.UserHomeView;
import app.belsaza.CertConfirmDialog;
import app.dating.chat.VipPrivileges;
import app.dating.chat.ChatRelationHelper;
import app.album.picker.AlbumNavigator;
import app.analytics.AnalyticsTracker;
import app.dao.relation.MsgMainDatabase;
import app.dao.relation.UserConfigDao;
import app.event.MsgNotifier;
import app.event.TaggedValue;
import app.event.Payload;
import app.image.LogRequestListener;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.util.StringUtils;
import app.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import androidx.viewpager.widget.PagerAdapter;
import com.tmall.ultraviewpager.IUltraIndicatorBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserHomePageActivity extends BaseMvpActivity<HomePresenter> implements UserHomeView, View.OnTouchListener {
    /**
     * Transparent drawable passed to the empty and fail views, so those overlays show no image
     * while the white background is set behind them.
     */
    public Drawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Value of the "Access" intent extra; it is only passed on to analytics, both at creation and
     * in reportPageView.
     */
    public String accessSource;
    /**
     * Profile owner. Almost every method compares it with AppConstants.userId to pick between
     * own-page and other-page behaviour, so it must be set before any view setup runs.
     */
    public long userId;
    /**
     * Set only by showMatchUser. reportPageView returns early while it is null, so no page-view
     * event is sent before the other user's data has arrived.
     */
    public GetMatchUserBaseRes.DataBean matchUserData;
    /**
     * Start of the current viewing period on another user's page. onResume sets it only when it is
     * 0, and reportPageView puts it back to 0, so the next resume starts a new period.
     */
    public long viewStartTime;

    public ViewGroup rootContainer;
    public ImageView backButton;
    public ImageView menuButton;

    public FrameLayout contentFrame;

    public View bottomLeftBar;
    public View chatButton;

    public View likeBar;
    public ProgressBar progressBar;
    public ImageView likeIcon;
    public LinearLayout greetBar;
    public TwitterLikeView likeView;
    public View progressContainer;
    public TextView progressText;

    public NestedScrollView contentScroll;
    public LinearLayout contentLayout;
    public View headerSpacing;

    public ImageView avatarView;
    public TextView nameText;
    public TextView ageText;
    public ImageView certIcon;
    public ImageView verifyIcon;
    public View eggIcon;
    public TextView stateText;
    public TextView positionText;
    public TextView activeText;

    public UltraViewPager infoViewPager;
    public View infoEmptyLayout;
    public TextView infoEmptyText;
    public TextView addInfoButton;

    public View eggSection;
    public TextView eggTitleText;
    public RecyclerView eggRecycler;
    public View eggEmptyView;
    public TextView unlockText;

    public View selfDescribeSection;
    public View selfDescribeEmpty;
    public TextView selfDescribeText;
    public ImageView selfDescribeBadge;
    public TextView selfDescribeButton;

    public View matchSection;
    public View matchEmptyView;
    public TextView matchText;
    public ImageView matchBadge;
    public TextView matchButton;

    public ViewGroup storySection;
    public View addStoryButton;
    public RecyclerView storyRecycler;
    public TextView loadMoreText;
    public ImageView loadingIcon;

    public View emptyStoryView;
    public TextView emptyAddText;

    public TextView promptText;
    public UltraViewPager galleryPager;
    public View emptyTipView;
    public TextView emptyText;
    public View emptyAddPhotoText;
    public View unlockPhotoButton;
    public ImageView followButton;

    /**
     * Last experience page shown. The load-more click asks for pageIndex + 1, and showExperiences
     * stores the page it receives only when the query succeeded.
     */
    public int pageIndex = 1;
    /**
     * Created in initViews, so code that touches it (event handlers, reportPageView) relies on
     * initViews having run first.
     */
    public HomePageExperienceAdapter experienceAdapter;
    public PhotoPagerAdapter photoPagerAdapter;
    public EggInfoAdapter eggAdapter;
    /**
     * Gates loadExperience: the first call asks the presenter for the other user's photos, and
     * every later call only shows the empty photo tip.
     */
    public boolean hasLoadedEggs = false;
    /**
     * Main-thread handler used for the delayed hideLikeBar and for HomePageStoreRunnable.
     * onDestroy clears all of its pending posts.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Once set by hideLikeBar, it stays true for this activity, and showFlags then never shows the
     * like bar again.
     */
    public boolean likeHidden = false;
    public PhotoActionDialog homePopup;
    public ActionDialog morePopup;
    public MessageDialog loginDialog;
    public MessageDialog secretCardDialog;
    public ReportDialog eggDialog;
    public CertConfirmDialog realNameDialog;

    public String headPicUrl;
    public String userName;
    public String birthday;
    public long lastResumeTime;
    /**
     * Milliseconds spent on another user's page, summed over each resume-to-pause span in onPause
     * and sent by onDestroy through addLookTimes.
     */
    public long totalViewDuration;

    /**
     * Photo lock state from the server for another user's photos. It is passed to
     * PhotoPagerAdapter, where it picks masked or unmasked images, and unlocking replaces it with
     * its negation.
     */
    public Integer photoLockState;
    /**
     * Like state from the last showFlags call. Null means no like state is known; then the like
     * bar is hidden and the like icon click does nothing.
     */
    public Boolean likedState;

    /**
     * Backing list for the photo pager. The adapter keeps this same list object, so every change
     * here must be followed by refreshPhotoPager or setupPhotoPager for the pages to match.
     */
    public ArrayList<PhotoBean> photoList = new ArrayList<>();
    /**
     * Once the own photo list holds this many entries, refreshPhotoPager hides the add-photo
     * entry.
     */
    public final int maxPhotos = 9;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so userId and accessSource are already set
        // for any code the base class runs during its onCreate.
        accessSource = getIntent().getStringExtra("Access");
        Long extraUserId = (Long) getIntent().getSerializableExtra("UserId");
        // With no "UserId" extra the page falls back to the signed-in user and opens in own-page
        // mode.
        userId = extraUserId == null ? AppConstants.userId : extraUserId;

        // The entry event is tracked only for another user's page, and only when a non-empty
        // source was given.
        if (userId != AppConstants.userId) {
            if (StringUtils.isNotEmpty(accessSource)) {
                AnalyticsTracker.trackMainPage(accessSource);
            }
        }

        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so all three onEventBus handlers are live
        // only between these two points.
        EventBus.getDefault().register(this);
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public ViewGroup getRootView() {
        // The root view and the decor view both return the content frame, so overlays shown by the
        // base class cover the frame's content.
        return (ViewGroup)findViewById(R.id.flFrameTip);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.flFrameTip);
    }

    @Override
    public boolean isStatusBarTransparent() {
        // On API 23 and later the status bar is transparent, and initData then pads the root
        // container and the content frame down by the status bar height.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onDestroy() {
        // Viewing time goes to the server only for another user's page, and only when the content
        // really loaded, meaning neither the loading view nor the fail view is still showing.
        if (userId != AppConstants.userId) {
            if (!isContentLoadingShown() && !isFailViewShown()) {
                presenter.addLookTimes(userId, totalViewDuration);
            }
        }

        EventBus.getDefault().unregister(this);
        // Clears pending hideLikeBar and HomePageStoreRunnable posts, so none of them runs against
        // a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This subscriber runs on whichever thread posted the event, so the work for kind 3 is posted
     * to the main handler instead of touching views here. Every other kind is ignored.
     */
    @Subscribe(priority = 35, threadMode = ThreadMode.POSTING)
    public void onEventBus(MsgNotifier ev) {
        Logger.log("MsgEvent PrivateChat");
        if (ev.kind == 3) {
            mainHandler.post(new HomePageStoreRunnable(this, ev));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue ev){
        // The event's time field carries a user id here, so events meant for another profile page
        // are dropped. Type 2 reloads the egg cards, and type 9 unlocks the photos.
        if (userId != ev.time) return;

        if (2 == ev.type) {
            presenter.loadUserEggInfo(userId);

        }else if (9 == ev.type){
            unlockPhotoButton.setVisibility(View.GONE);
            // Unlocking flips the sign of the lock state instead of storing a new value, so a
            // state of 1 becomes -1, and no state or 0 becomes -1 too: the rebuilt adapter leaves
            // mask mode. The pager is rebuilt at the current page so the user stays on the photo
            // being viewed. The adapter constructor then recomputes the unlock button's visibility
            // set above.
            photoLockState = photoLockState == null || photoLockState == 0 ? -1 : -photoLockState;
            setupPhotoPager(galleryPager.getCurrentItem(), photoLockState);
        }
    }

    // 通过eventbus 通知刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload ev){
        // Payload events matter only on the own page. Each of them first reloads the basic
        // completeness info, and then the code picks any extra step.
        if (userId != AppConstants.userId) return;
        presenter.loadBasicPerfectInfo();

        if (1 == ev.code){
            // Code 1: when the stored head picture URL ends with "__.jpg", the first photo in
            // status 3 goes back to status 1 and the pager is redrawn on the current page. The
            // method returns at the first match, so at most one photo changes.
            String oldPhotoUrl = PrefUtils.getString2(activity, "HeadPicUrl");
            if (photoList != null && oldPhotoUrl != null && oldPhotoUrl.endsWith("__.jpg")){
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoBean photoBean = photoList.get(i);
                    if (photoBean.status == 3){
                        photoBean.status = 1;
                        refreshPhotoPager(galleryPager.getCurrentItem());
                        return;
                    }
                }
            }

        }else if (2 == ev.code){
            presenter.reloadUserBase();
        }else if (4 == ev.code){
            // Codes 4 and 5 carry the new self-description or expectation text as a String under
            // "data". The text is passed to showTitle or showMessage, which also switch between
            // the text and the prompt button.
            showTitle(ev.get("data", String.class));
        }else if (5 == ev.code){
            showMessage(ev.get("data", String.class));
        }else if (6 == ev.code){
            presenter.loadMyExperiencePage(1);
        }else if (7 == ev.code){
            // Code 7 removes the deleted experience by id. Entries with a null id are skipped, and
            // only the first match is removed. When the list ends up empty, the empty view
            // replaces the add button.
            if (ev.data instanceof Experience) { // 删除这条数据
                Experience exp = (Experience) ev.data;
                List<Experience> expList = experienceAdapter.getData();
                for (int i = 0; i < expList.size(); i++) {
                    Long expId = expList.get(i).id;
                    if (expId != null && expId.equals(exp.id)) {
                        experienceAdapter.remove(i);
                        break;
                    }
                }
                if (experienceAdapter.getData().size() == 0) {
                    emptyStoryView.setVisibility(View.VISIBLE);
                    addStoryButton.setVisibility(View.GONE);
                }
            }

        }else if (8 == ev.code){
            presenter.loadUserEggInfo(userId);

        }else if (9 == ev.code){ // 照片
            // Code 9 covers photo changes. With no PhotoBean attached, the whole photo list is
            // reloaded; otherwise subCode picks remove (2), add or replace (1), or mark for
            // checking (3).
            PhotoBean photoBean = (PhotoBean) ev.data;
            if (photoBean == null) {
                presenter.loadUserPhotos();
                return;
            }
            int code = ev.subCode;
            if (code == 2){
                // A photo matches by a positive localId, used before upload, or else by a positive
                // server id, so a pending upload and its server copy both count as the same entry.
                int index = -1; // 查找对应的条目
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoBean existItem = photoList.get(i);
                    if ((photoBean.localId > 0 && photoBean.localId == existItem.localId)
                            || (NumberUtils.unboxLong(photoBean.id, 0L) > 0 && photoBean.id.equals(existItem.id))){
                        index = i;
                        break;
                    }
                }
                if (index >= 0){
                    // The page shown after removal keeps the same index, which now holds the
                    // following photo, unless the last photo was removed; then it wraps to 0. For
                    // example, with 3 photos, removing index 1 shows index 1 and removing index 2
                    // shows index 0.
                    int nextIndex = index < photoList.size() - 1 ? index : 0;
                    photoList.remove(index);
                    refreshPhotoPager(nextIndex);
                }

            }else if (code == 1){
                int index = -1; // 查找对应的条目
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoBean existItem = photoList.get(i);
                    if ((photoBean.localId > 0 && photoBean.localId == existItem.localId)
                            || (NumberUtils.unboxLong(photoBean.id, 0L) > 0 && photoBean.id.equals(existItem.id))){
                        index = i;
                        break;
                    }
                }
                if (index >= 0){
                    photoList.remove(index);
                }
                // The new or updated photo always goes to the front, and any earlier copy is
                // removed first so it doesn't appear twice. For example, an updated photo at index
                // 2 ends up at index 0, and the pager jumps there.
                photoList.add(0, photoBean);
                refreshPhotoPager(0);

            }else if (code == 3){
                // Status 3 is cleared from every photo except those whose id matches the event's
                // photo. The event's photo must carry a non-null id here, because equals is called
                // on it.
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoBean photo = photoList.get(i);
                    if (photo.status == 3){
                        photo.status = 1;
                    }
                    if (photoBean.id.equals(photo.id)){
                        photo.status = 3;
                    }
                }
                refreshPhotoPager(galleryPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The own avatar is reloaded from the stored URL on every resume, so a change made on an
        // edit screen shows up on return without a server call.
        if (userId == AppConstants.userId) {
            headPicUrl = PrefUtils.getString2(this, "HeadPicUrl");
            getPresenter().load(headPicUrl).circleCrop().error(R.drawable.img_portrait_default).into(avatarView);

        }else {
            // The first resume starts the viewing period. lastResumeTime is refreshed on every
            // resume, so onPause counts only the time since the latest one.
            if (viewStartTime == 0) {
                viewStartTime = System.currentTimeMillis();
            }
            lastResumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userId != AppConstants.userId) {
            // Adds the span since the last resume. For example, a resume at 10000 ms and a pause
            // at 16000 ms add 6000 ms to totalViewDuration.
            totalViewDuration += System.currentTimeMillis() - lastResumeTime;
        }
    }

    @Override
    public void onBackPressed() {
        // 上传埋点
        if (!isContentLoadingShown() && !isFailViewShown()) {
            // The page-view event is sent only when content is on screen. Leaving from a loading
            // or fail state just finishes the activity.
            reportPageView();
        }
        finish();
    }

    //==== 初始化

    @Override
    public void initData() {
        rootContainer = (ViewGroup)findViewById(R.id.flTipRoot);
        // Both the root container and the content frame get the status bar height as top padding,
        // so the title buttons and the content begin below the status bar.
        rootContainer.setPadding(0, isStatusBarTransparent() ? DensityUtils.getStatusBarHeight(this) : 0, 0, 0);
        backButton = (ImageView) findViewById(R.id.ivHomeBack);
        menuButton = (ImageView) findViewById(R.id.ivHomeMenu);
        contentFrame = (FrameLayout) findViewById(R.id.flFrameTip);
        contentFrame.setPadding(0, isStatusBarTransparent() ? DensityUtils.getStatusBarHeight(this) : 0, 0, 0);
        bottomLeftBar = findViewById(R.id.llBottomLeftBar);
        chatButton = findViewById(R.id.tvHomeChat);
        likeBar = findViewById(R.id.llHomeLike);
        likeIcon = (ImageView) findViewById(R.id.ivIconLike);
        likeView = (TwitterLikeView) findViewById(R.id.twitterLikeView);
        // The like view starts unchecked, with no animation; showFlags sets its real state later.
        likeView.setCheckedWithoutAnimator(false);
        progressContainer = findViewById(R.id.llProgressContainer);
        progressText = (TextView) findViewById(R.id.tvProgressText);
        progressBar = (ProgressBar) findViewById(R.id.pbPerfectProgress);
        contentScroll = (NestedScrollView) findViewById(R.id.nsvHomeContent);
        contentLayout = (LinearLayout) findViewById(R.id.llHeaderContainer);
        headerSpacing = findViewById(R.id.viewHeaderSpacing);
        avatarView = (ImageView) findViewById(R.id.ivUserAvatar);
        nameText = (TextView) findViewById(R.id.tvUserName);
        ageText = (TextView) findViewById(R.id.tvUserCoordinate);
        certIcon = (ImageView) findViewById(R.id.ivIconCertification);
        verifyIcon = (ImageView) findViewById(R.id.ivIconVerification);
        eggIcon = findViewById(R.id.llEggIcon);
        stateText = (TextView) findViewById(R.id.tvActiveState);
        positionText = (TextView) findViewById(R.id.tvUserPosition);
        activeText = (TextView) findViewById(R.id.tvActiveText);
        infoViewPager = (UltraViewPager) findViewById(R.id.uvFeaturePager);
        infoEmptyLayout = findViewById(R.id.llFeatureEmpty);
        infoEmptyText = (TextView) findViewById(R.id.tvEmptyText);
        addInfoButton = (TextView) findViewById(R.id.tvAddUserFeature);
        addInfoButton.getPaint().setUnderlineText(true);
        eggSection = findViewById(R.id.llEggAssetsContainer);
        eggTitleText = (TextView) findViewById(R.id.tvTitle1Text);
        eggRecycler = (RecyclerView) findViewById(R.id.rvEggAssetsList);
        // Egg cards scroll horizontally, and EggInfoAdapter sizes each card to a third of the
        // screen width.
        eggRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        eggEmptyView = findViewById(R.id.llEmptyEggAssets);
        unlockText = (TextView) findViewById(R.id.tvUnlockService1);
        unlockText.getPaint().setUnderlineText(true);
        selfDescribeSection = findViewById(R.id.llDescribeTitleContainer);
        selfDescribeEmpty = findViewById(R.id.flDescribeTitleContainer);
        selfDescribeText = (TextView) findViewById(R.id.tvTitle2Text);
        selfDescribeBadge = (ImageView) findViewById(R.id.ivIconLock1);
        selfDescribeButton = (TextView) findViewById(R.id.tvUnlockService2);
        matchSection = findViewById(R.id.llMatchTitleContainer);
        matchEmptyView = findViewById(R.id.flMatchTitleContainer);
        matchText = (TextView) findViewById(R.id.tvTitle3Text);
        matchBadge = (ImageView) findViewById(R.id.ivIconLock2);
        matchButton = (TextView) findViewById(R.id.tvUnlockService3);
        storySection = (ViewGroup) findViewById(R.id.llExperienceContainer);
        addStoryButton = findViewById(R.id.flExperienceHeaderContainer);
        storyRecycler = (RecyclerView) findViewById(R.id.rvExperienceList);
        storyRecycler.setLayoutManager(new LinearLayoutManager(this));
        loadMoreText = (TextView) findViewById(R.id.tvLoadMoreText);
        loadingIcon = (ImageView) findViewById(R.id.ivIconLoading);
        emptyStoryView = findViewById(R.id.llEmptyContainer);
        emptyAddText = (TextView) findViewById(R.id.tvAddExperienceText);
        emptyAddText.getPaint().setUnderlineText(true);

        View photoSection = findViewById(R.id.flPhotoPager);
        // The photo area is 430/345 of the screen width tall. For example, a 1080 px wide screen
        // gives 1080 * 430 / 345 = 1346 px after integer division.
        photoSection.getLayoutParams().height = DensityUtils.getScreenWidth(this) * 430 / 345;
        emptyAddPhotoText = findViewById(R.id.llAddNewPhoto);
        unlockPhotoButton = findViewById(R.id.llUnlockPhoto);
        galleryPager = (UltraViewPager) findViewById(R.id.uvPhotoGallery);
        // Keeps two pages on each side alive, so neighbouring photos are already loaded when the
        // user swipes.
        galleryPager.setOffscreenPageLimit(2);
        emptyTipView = findViewById(R.id.flPhotoEmptyBg);
        emptyText = (TextView) findViewById(R.id.tvEmptyTextCommon);
        promptText = (TextView) findViewById(R.id.tvUnlockService);
        followButton = (ImageView) findViewById(R.id.ivFollowHighlight);
        greetBar = (LinearLayout) findViewById(R.id.llGreetBar);
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        // The chat and follow buttons also get the touch listener, which plays a press animation;
        // onTouch returns false, so their clicks still reach onClick.
        chatButton.setOnTouchListener(this);
        likeIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        certIcon.setOnClickListener(this);
        eggTitleText.setOnClickListener(this);
        unlockText.setOnClickListener(this);
        eggAdapter = new EggInfoAdapter();
        // Egg card clicks go through the child click listener, which works because convert
        // registers ivEggBone as a clickable child.
        eggAdapter.setOnItemChildClickListener(new EggItemClickListener(this));
        eggRecycler.setAdapter(eggAdapter);
        selfDescribeText.setOnClickListener(this);
        selfDescribeButton.setOnClickListener(this);
        matchText.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        addStoryButton.setOnClickListener(this);
        loadMoreText.setOnClickListener(this);
        emptyAddText.setOnClickListener(this);
        emptyAddPhotoText.setOnClickListener(this);
        unlockPhotoButton.setOnClickListener(this);
        promptText.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followButton.setOnTouchListener(this);
        // Experience items get the screen width minus 32 dp as their content width.
        experienceAdapter = new HomePageExperienceAdapter(this, userId, DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 32));
        experienceAdapter.setOnItemChildClickListener(new ExperienceItemClickListener(this));
        storyRecycler.setAdapter(experienceAdapter);
        contentScroll.setOnScrollChangeListener(new HeaderScrollListener(this));
    }

    @Override
    public void initListeners() {
        // 显示“个人主页”
        if (userId == AppConstants.userId) {
            // The own page hides the menu, the bottom bars and the chat button, and removes the
            // scroll padding that the other-page mode reserves for the bottom bar.
            menuButton.setVisibility(View.GONE);

            contentScroll.setPadding(0, 0, 0, 0);

            bottomLeftBar.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);

            certIcon.setImageResource(R.drawable.img_certification_normal);
            certIcon.setVisibility(View.VISIBLE);

            eggIcon.setVisibility(View.VISIBLE);

            // The VIP badge for the own page comes from the locally stored "VipStatus" config.
            // Without a stored config, showErrorMessage gets 0 and hides the badge.
            UserConfig userConfig = UserConfigDao.getInstance(activity).getConfig("VipStatus");
            if (userConfig != null) {
                showErrorMessage(NumberUtils.parseIntOrZero(userConfig.configValue), userConfig.flag1);

            } else {
                showErrorMessage(0, null);
            }

            // The leading "#" is covered by an image span showing the bubble icon, and the three
            // spaces separate that icon from the prompt text.
            SpannableString spannableString = new SpannableString("#" + "   " + getString(R.string.prompt_user_introduction));
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.img_bubble_big_blue, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            selfDescribeButton.setText(spannableString);

            spannableString = new SpannableString("#" + "   " + getString(R.string.prompt_user_look_forward));
            imageSpan = new ImageSpan(this, R.drawable.img_bubble_big_blue, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            matchButton.setText(spannableString);

            loadMoreText.setText(R.string.prompt_load_my_more);
            emptyText.setText(R.string.prompt_user_add_photo);
            promptText.setText(R.string.text_add);
            unlockPhotoButton.setVisibility(View.GONE);
            emptyAddPhotoText.setVisibility(View.VISIBLE);
            // The own page loads everything through one loadMyProfile call, and refreshPage
            // repeats the same call.
            presenter.loadMyProfile();

        } else { // 其他人
            menuButton.setVisibility(View.VISIBLE);

            // Bottom padding of 110 dp keeps the last content above the bottom bar, which shows
            // only on another user's page.
            contentScroll.setPadding(0, 0, 0, DensityUtils.dpToPx(this, 110));
            bottomLeftBar.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.VISIBLE);

            eggIcon.setVisibility(View.GONE);

            selfDescribeButton.setVisibility(View.GONE);
            matchButton.setVisibility(View.GONE);

            loadMoreText.setText(R.string.prompt_load_more);
            emptyText.setText(R.string.prompt_his_not_add_photo);
            promptText.setText(R.string.text_unlock_service_description);
            unlockPhotoButton.setVisibility(View.VISIBLE);
            emptyAddPhotoText.setVisibility(View.GONE);

            // A null "DataBean" extra means a full load. A MatchUserInfo extra fills the header at
            // once, and loadAll then runs with true; the rest of that load happens in the
            // presenter.
            Serializable data = getIntent().getSerializableExtra("DataBean");
            if (data == null) {
                presenter.loadAll(userId, false);

            } else if (data instanceof MatchUserInfo) {
                backButton.setImageResource(R.drawable.img_homepage_title_back);
                menuButton.setImageResource(R.drawable.img_homepage_title_omit);

                MatchUserInfo bean = (MatchUserInfo) data;
                headPicUrl = bean.matchUserPicurl;
                getPresenter().load(bean.matchUserPicurl).circleCrop().error(R.drawable.img_portrait_default).into(avatarView);
                userName = bean.matchUserName;

                birthday = bean.birthday;
                // The name plus ", 000" is measured to leave room for the age text. If that is
                // wider than the screen minus 178 dp, the name gets width 0 and weight 1, so it
                // shrinks inside its row instead of pushing the other items out.
                int maxSize = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 178);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)nameText.getLayoutParams();
                float labelWidth = nameText.getPaint().measureText(bean.matchUserName + ", 000");
                if (labelWidth > maxSize){
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                }else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.weight = 0;
                }
                nameText.setText(bean.matchUserName);
                // An empty birthday leaves the age blank; otherwise the age from DateUtils is
                // followed by the unit character.
                ageText.setText(StringUtils.isEmpty(birthday) ? "" : DateUtils.getAge(birthday) + "岁");
                positionText.setText(bean.currentPosition);
                positionText.setVisibility(StringUtils.isEmpty(bean.currentPosition) ? View.GONE : View.VISIBLE);
                stateText.setText(bean.constellation);
                stateText.setVisibility(!StringUtils.isEmpty(bean.constellation) ? View.VISIBLE : View.GONE);

                showBaseInfoItems(bean.height, bean.weight, bean.professional, null, null, bean.schoolRecord, bean.getHometownText());
                // The prefilled experiences are shown right away, and the adapter is attached
                // again.
                experienceAdapter.setNewData(bean.userExperienceRes);
                storyRecycler.setAdapter(experienceAdapter);

                presenter.loadAll(userId, true);
            }
        }
    }

    //==== 用户基础信息

    public final void showBaseInfoItems(Integer height, String weight, String professional, Integer annualIncome, String schoolName, Integer schoolRecord, String hometown) {
        // Builds up to seven info chips, skipping missing, empty or non-positive fields, in a
        // fixed order: height, weight, job, income, school name, school record, hometown.
        ArrayList<UserBaseInfo> itemList = new ArrayList<>();
        if (height != null && height > 0) {
            itemList.add(new UserBaseInfo(height + "cm", R.drawable.img_iocn_favourite_height_white));
        }
        if (StringUtils.isNotEmpty(weight)) {
            itemList.add(new UserBaseInfo(weight + "kg", R.drawable.img_iocn_favourite_weight_white));
        }
        if (StringUtils.isNotEmpty(professional)) {
            itemList.add(new UserBaseInfo(professional, R.drawable.img_iocn_favourite_career_white));
        }
        if (annualIncome != null && annualIncome > 0) {
            itemList.add(new UserBaseInfo(AnnualIncome.getInstance(this, annualIncome).text, R.drawable.img_iocn_favourite_annual_white));
        }
        if (StringUtils.isNotEmpty(schoolName)) {
            // School names and hometowns longer than 6 characters are cut to 5 plus an ellipsis. A
            // 7-character name shows as its first 5 characters and "…", while a 6-character name
            // is kept whole.
            itemList.add(new UserBaseInfo(schoolName.length() > 6 ? schoolName.substring(0, 5) + "…" : schoolName, R.drawable.img_iocn_favourite_school_white));
        }
        if (schoolRecord != null && schoolRecord > 0) {
            itemList.add(new UserBaseInfo(SchoolRecord.getInstance(this, schoolRecord.intValue()).text, R.drawable.img_iocn_favourite_record_white));
        }
        if (StringUtils.isNotEmpty(hometown)) {
            itemList.add(new UserBaseInfo(hometown.length() > 6 ? hometown.substring(0, 5) + "…" : hometown, R.drawable.img_iocn_favourite_hometown_white));
        }

        // With no chips, the pager gives way to an empty message. The add button is shown only on
        // the own page, but it gets the click listener in both modes.
        if (itemList.size() == 0) { // 空白
            infoViewPager.setVisibility(View.GONE);
            infoEmptyText.setText(userId == AppConstants.userId ? R.string.prompt_user_empty_description : R.string.prompt_his_unfilled_description);
            addInfoButton.setVisibility(userId == AppConstants.userId ? View.VISIBLE : View.GONE);
            addInfoButton.setOnClickListener(this);
            infoEmptyLayout.setVisibility(View.VISIBLE);

        } else { // 有内容
            infoEmptyLayout.setVisibility(View.GONE);
            infoViewPager.setAdapter(new UserBaseInfoPagerAdapter(itemList));
            IUltraIndicatorBuilder builder = infoViewPager.initIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setRadius(DensityUtils.dpToPx(this, 2.5f))
                .setIndicatorPadding(DensityUtils.dpToPx(this, 4.5f))
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setMargin(0, 0, 0, DensityUtils.dpToPx(this, 6));
            // The adapter shows 4 chips per page, so up to 4 chips fit on one page; there both
            // indicator colours are transparent, which hides the dots. With 5 to 7 chips there are
            // two pages, visible dots and a slightly taller pager.
            if (itemList.size() <= 4) { // 1页内
                infoViewPager.getLayoutParams().height = DensityUtils.dpToPx(this, 111);
                builder.setFocusColor(Color.TRANSPARENT).setNormalColor(Color.TRANSPARENT).build();
            }else { // 2页内
                infoViewPager.getLayoutParams().height = DensityUtils.dpToPx(this, 115);
                builder.setFocusColor(0xFFE8E8E8).setNormalColor(0xFFF4F4F4).build();
            }
            // The pager goes back to page 0 every time the chips are rebuilt.
            infoViewPager.setCurrentItem(0);
            infoViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the own user's base data. The head picture URL is stored in preferences, where
     * onResume, the Payload handler and reportPageView read it back.
     */
    @Override
    public void showUserBase(GetUserBaseRes baseRes) {
        GetUserBaseRes.DataBean bean = baseRes.data;
        headPicUrl = bean.headPicUrl;
        PrefUtils.putString2(this, "HeadPicUrl", headPicUrl);
        getPresenter().load(bean.headPicUrl).circleCrop().error(R.drawable.img_portrait_default).into(avatarView);
        userName = bean.userName;
        // When a known birthday changes, a non-empty experience list is redrawn. On the first
        // load, while birthday is still null, the value is only stored.
        if (birthday != null && !birthday.equals(bean.birthDay)){
            birthday = bean.birthDay;
            if (experienceAdapter.getData().size() != 0) {
                experienceAdapter.notifyDataSetChanged();
            }
        }else {
            birthday = bean.birthDay;
        }
        // The own page keeps 248 dp beside the name, where the other-page paths keep 178 dp, so
        // the name switches to weighted width sooner here.
        int maxSize = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 248);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)nameText.getLayoutParams();
        float labelWidth = nameText.getPaint().measureText(bean.userName + ", 000");
        if (labelWidth > maxSize){
            layoutParams.width = 0;
            layoutParams.weight = 1;
        }else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.weight = 0;
        }
        nameText.setText(bean.userName);
        ageText.setText(StringUtils.isEmpty(birthday) ? "" : DateUtils.getAge(birthday) + "岁");
        stateText.setText(bean.constellation);
        stateText.setVisibility(StringUtils.isEmpty(bean.constellation) ? View.GONE : View.VISIBLE);

        showBaseInfoItems(bean.height, bean.weight, bean.professional, bean.annualIncome, bean.schoolName, bean.schoolRecord, bean.getHometownText());
    }

    /**
     * Applies the other user's base data and keeps the whole bean in matchUserData for
     * reportPageView.
     */
    @Override
    public void showMatchUser(GetMatchUserBaseRes userRes) {
        GetMatchUserBaseRes.DataBean bean = userRes.data;
        matchUserData = bean;
        headPicUrl = bean.headPicUrl;
        getPresenter().load(bean.headPicUrl).circleCrop().error(R.drawable.img_portrait_default).into(avatarView);
        userName = bean.userName;
        birthday = bean.birthDay;
        nameText.setText(bean.userName);
        ageText.setText(StringUtils.isEmpty(birthday) ? "" : DateUtils.getAge(birthday) + "岁");
        positionText.setText(bean.currentPosition);
        positionText.setVisibility(StringUtils.isEmpty(bean.currentPosition) ? View.GONE : View.VISIBLE);
        stateText.setText(bean.constellation);
        stateText.setVisibility(StringUtils.isEmpty(bean.constellation) ? View.GONE : View.VISIBLE);
        String activityText = bean.getActivityTimeText(this);
        activeText.setText(activityText);
        activeText.setVisibility(StringUtils.isNotEmpty(activityText) ? View.VISIBLE : View.GONE);
        float activityMax = StringUtils.isNotEmpty(activityText) ? activeText.getPaint().measureText(activityText) : 0;
        // The active-time text width is also taken from the name's space. For example, at density
        // 3 on a 1080 px screen with 120 px of active text, maxSize is 1080 - 534 - 120 = 426 px.
        int maxSize = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 178) - (int)activityMax;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)nameText.getLayoutParams();
        float nameWidth = nameText.getPaint().measureText(bean.userName + ", 000");
        if (nameWidth > maxSize){
            layoutParams.width = 0;
            layoutParams.weight = 1;
        }else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.weight = 0;
        }

        showBaseInfoItems(bean.height, bean.weight, bean.professional, bean.annualIncome, bean.schoolName, bean.schoolRecord, bean.getHometownText());
    }

    /**
     * Status 1 shows the checked icon. The own page always shows an icon, the plain one when not
     * checked, so it can be tapped to start certification; another user's page shows it only when
     * checked.
     */
    @Override
    public void showStatus(Integer status) {
        if (userId == AppConstants.userId) {
            certIcon.setVisibility(View.VISIBLE);

            if (status != null && status == 1) { // 已验证
                certIcon.setImageResource(R.drawable.img_certification_check);

            } else {
                certIcon.setImageResource(R.drawable.img_certification_normal);
            }
        }else {
            if (status != null && status == 1) { // 已验证
                certIcon.setImageResource(R.drawable.img_certification_check);
                certIcon.setVisibility(View.VISIBLE);

            } else {
                certIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorMessage(int serviceFlag, String vipExpireDate) {
        if (serviceFlag == 0 || StringUtils.isEmpty(vipExpireDate) || DateUtils.isBeforeNow(vipExpireDate)) {
            verifyIcon.setVisibility(View.GONE);
        } else {
            verifyIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showScore(Double d) {
        // 完美度分数
        int maxWidth = DensityUtils.dpToPx(this, 61.5f);
        // A null score counts as 10. The double is cut to an int, so 85.9 shows as 85%.
        int value = (int) NumberUtils.unboxDouble(d, 10.0);
        progressBar.setProgress(value);
        progressText.setText(value + "%");
        // Below 70 the label uses the small bubble. From 70 up it uses the big bubble, placed
        // along the 61.5 dp bar: at 80, the left margin is about 80% of the bar width minus 25 dp.
        if (value < 70) {
            progressText.setBackgroundResource(R.drawable.img_progress_small);
        }else {
            progressText.setBackgroundResource(R.drawable.img_progress_big);
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams)progressText.getLayoutParams();
            params.leftMargin = (int)(maxWidth * value * 0.01f) - DensityUtils.dpToPx(this, 25);
        }
        progressContainer.setVisibility(View.VISIBLE);
    }

    public final void showResultAnim(){
        // The success animation view fills the window's decor view, so it sits above the whole
        // page; ResultAnimEndListener gets the view when the animation ends.
        ResultAnimView animView = new ResultAnimView(this);
        animView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((FrameLayout)getWindow().getDecorView()).addView(animView);
        animView.setText(R.string.text_idcard_verify_success);
        animView.setListener(new ResultAnimEndListener(this, animView));
        animView.setVisibility(View.VISIBLE);
    }

    public final void showHomePopup(){
        // The photo action dialog is created on first use and reused after that.
        if (homePopup == null){
            homePopup = new PhotoActionDialog(this, new StoragePermissionRequester(this), "主页弹窗");
        }
        homePopup.show();
    }

    public final void onOneKeyGreet(){
        // Greeting stops when the real-name dialog was shown or when the chat permission check
        // returns non-zero. Only after both pass is the greeting sent and the greet bar hidden.
        if (checkRealNameStatus()){
            return;
        }
        if (ChatRelationHelper.checkChatPermission(activity, userId, true, "个人主页") != 0){
            return;
        }
        requestCallMessage();
        greetBar.setVisibility(View.GONE);
        AnalyticsTracker.trackInterestedAccess("一键招呼");
    }

    public final void requestCallMessage(){
        // The empty overlay covers the page while the request runs; the request runs on the IO
        // scheduler, and CallMessageObserver gets the result on the main thread.
        showDefaultEmptyView();
        RetrofitManager.getInstance().api()
                .getCallMessage(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallMessageObserver(this, activity,"dating/meeu/app/dating/getCallMessage"));
    }

    @Override
    public void showBaseResult(BaseRes res){
        // The result code picks the reaction: 100004 opens the error dialog, 100006 the block
        // dialog, 100005 and 100007 log the limit event and show a toast, and any other code only
        // shows a toast.
        if ("100004".equals(res.code)){
            showErrorDialog(res.msg);

        }else if ("100005".equals(res.code)) {
            AnalyticsTracker.trackInterestedLimitTips("主页", "VIP上限", null);
            showToast(res.msg);

        }else if ("100006".equals(res.code)){
            showBlockDialog(res.msg);

        }else if ("100007".equals(res.code)){
            AnalyticsTracker.trackInterestedLimitTips("主页", "VIP上限", null);
            showToast(res.msg);

        }else {
            showToast(res.msg);
        }
    }

    @Override
    public void showDefaultEmptyView(){
        // Switches to a white background and dark button icons, so the back and menu buttons stay
        // visible over the blank overlay; resetPageState switches them back.
        contentFrame.setBackgroundColor(Color.WHITE);
        backButton.setImageResource(R.drawable.img_homepage_back);
        menuButton.setImageResource(R.drawable.img_more_button);
        super.showEmptyView(0, placeholderDrawable);
    }

    @Override
    public void showDefaultFailView() {
        contentFrame.setBackgroundColor(Color.WHITE);
        backButton.setImageResource(R.drawable.img_homepage_back);
        menuButton.setImageResource(R.drawable.img_more_button);
        super.showFailView(0, placeholderDrawable);
    }

    @Override
    public void resetPageState() {
        // Scrolls to the top before the base reset, then brings back the transparent background
        // and the title icons used over the header.
        contentScroll.scrollTo(0, 0);
        super.resetPageState();
        contentFrame.setBackgroundColor(Color.TRANSPARENT);
        backButton.setImageResource(R.drawable.img_homepage_title_back);
        menuButton.setImageResource(R.drawable.img_homepage_title_omit);
    }

    @Override
    public void showMessage(String message){
        // On the own page the expectation section is always shown, with the prompt button when the
        // text is empty. On another user's page an empty text hides the whole section. The badge
        // loads headPicUrl as it stands at call time.
        if (userId == AppConstants.userId) {
            matchText.setText(message);
            if (StringUtils.isEmpty(message)) {
                matchEmptyView.setVisibility(View.GONE);
                matchButton.setVisibility(View.VISIBLE);
            } else {
                matchEmptyView.setVisibility(View.VISIBLE);
                matchButton.setVisibility(View.GONE);
            }
            matchSection.setVisibility(View.VISIBLE);

            getPresenter().load(headPicUrl).circleCrop().error(R.drawable.img_portrait_default).into(matchBadge);

        }else { // 对方主页
            if (StringUtils.isEmpty(message)) {
                matchSection.setVisibility(View.GONE);
            } else {
                matchText.setText(message);
                matchSection.setVisibility(View.VISIBLE);

                getPresenter().load(headPicUrl).circleCrop().error(R.drawable.img_portrait_default).into(matchBadge);
            }
        }
    }

    @Override
    public void showTitle(String title){
        // Same split as showMessage, for the self-description section: the own page always shows
        // it, while another user's page shows it only when there is text.
        if (userId == AppConstants.userId) {
            selfDescribeText.setText(title);
            if (StringUtils.isEmpty(title)) {
                selfDescribeEmpty.setVisibility(View.GONE);
                selfDescribeButton.setVisibility(View.VISIBLE);

            } else {
                selfDescribeEmpty.setVisibility(View.VISIBLE);
                selfDescribeButton.setVisibility(View.GONE);

            }
            selfDescribeSection.setVisibility(View.VISIBLE);

            getPresenter().load(headPicUrl).circleCrop().error(R.drawable.img_portrait_default).into(selfDescribeBadge);

        } else {
            if (StringUtils.isEmpty(title)){
                selfDescribeSection.setVisibility(View.GONE);
            }else {
                selfDescribeText.setText(title);
                selfDescribeSection.setVisibility(View.VISIBLE);

                getPresenter().load(headPicUrl).circleCrop().error(R.drawable.img_portrait_default).into(selfDescribeBadge);
            }
        }
    }

    @Override
    public void showFlags(Boolean interested, boolean notify) {
        // The state is stored even when the bar is hidden, so like clicks still toggle the latest
        // value. With notify true the change is animated; otherwise it is set without animation.
        this.likedState = interested;
        if (interested == null){
            likeBar.setVisibility(View.GONE);

        }else {
            if (likeHidden) return;
            likeIcon.setImageResource(interested ? R.drawable.img_like_highlight : R.drawable.img_like_small);
            if (notify){
                likeView.setChecked(interested);
            }else {
                likeView.setCheckedWithoutAnimator(interested);
            }
            likeBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLikeBar(){
        // Hides the follow button and the like bar and sets likeHidden, so later showFlags calls
        // can't bring them back.
        likeHidden = true;
        followButton.setVisibility(View.GONE);
        likeBar.setVisibility(View.GONE);
    }

    @Override
    public void setLoading(boolean showButton){
        // True shows the follow button, the like bar and the greet bar, then schedules
        // hideLikeBar; false hides them at once.
        if (showButton) {
            followButton.setVisibility(View.VISIBLE);
            likeBar.setVisibility(View.VISIBLE);
            greetBar.setVisibility(View.VISIBLE);
            handlerPostDelayed();
        }else {
            hideLikeBar();
        }
    }

    @Override
    public void showExperiences(boolean newQuery, int pageIndex, int pageSize, List<Experience> dataList) {
        // 数据列表
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        // 自我描述或期望有一个显示时，顶部留出20dp
        if (selfDescribeSection.getVisibility() == View.VISIBLE || matchSection.getVisibility() == View.VISIBLE){
            storySection.setPadding(0, DensityUtils.dpToPx(this, 20), 0, 0);
        }else {
            storySection.setPadding(0, 0, 0, 0);
        }

        // On the own page, page 1 replaces the list and always shows the section, with the empty
        // view when there is no data; later pages are appended. Load more shows only when the page
        // came back full: with pageSize 10, 10 items keep it, 7 hide it.
        if (userId == AppConstants.userId) { // 自己
            if (newQuery){
                this.pageIndex = pageIndex;
                if (pageIndex == 1) {
                    if (dataList == null) dataList = new ArrayList<>();
                    experienceAdapter.setNewData(dataList);
                    storySection.setVisibility(View.VISIBLE);

                    if (dataList.size() == 0) {
                        emptyStoryView.setVisibility(View.VISIBLE);
                        addStoryButton.setVisibility(View.GONE);
                    } else {
                        emptyStoryView.setVisibility(View.GONE);
                        addStoryButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    experienceAdapter.addData(dataList);
                }
                loadMoreText.setVisibility(dataList.size() >= pageSize ? View.VISIBLE : View.GONE);

            }else {
                // A failed own request on a later page brings the load-more text back, so the user
                // can try again.
                if (pageIndex != 1){
                    loadMoreText.setVisibility(View.VISIBLE);
                }
            }

        } else { // 对方
            // On another user's page, an empty first page hides the whole section instead of
            // showing an add prompt.
            if (newQuery) {
                this.pageIndex = pageIndex;
                if (pageIndex == 1) {
                    if (dataList == null) dataList = new ArrayList<>();
                    experienceAdapter.setNewData(dataList);
                    storySection.setVisibility(dataList.size() == 0 ? View.GONE : View.VISIBLE);

                } else {
                    experienceAdapter.addData(dataList);
                }
                loadMoreText.setVisibility(dataList.size() >= pageSize ? View.VISIBLE : View.GONE);

            } else {
                // A failed first page hides the section; a failed later page brings back load more
                // for a retry.
                if (pageIndex == 1) {
                    storySection.setVisibility(View.GONE);
                } else {
                    loadMoreText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 5秒后隐藏关注按钮和爱心
    private void handlerPostDelayed(){
        // Posted on the main handler, so onDestroy's removeCallbacksAndMessages cancels it if the
        // page closes first.
        mainHandler.postDelayed(this::hideLikeBar, 5000L);
    }

    @Override
    public void refreshList() {
        // The position text comes from the locally stored current position, not from the server
        // response.
        String position = PrefUtils.getString2(this, "CurrentPosition");
        positionText.setText(position);
        positionText.setVisibility(StringUtils.isEmpty(position) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadExperience(){
        if (!hasLoadedEggs){
            presenter.loadOtherSidePhotos(userId);
            hasLoadedEggs = true;

        }else {
            emptyTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads with the same presenter call the page first used for its mode, always as a full load
     * for another user.
     */
    @Override
    public void refreshPage() {
        if (userId == AppConstants.userId){
            presenter.loadMyProfile();
        }else {
            presenter.loadAll(userId, false);
        }
    }

    @Override
    public void showEggInfo(QueryEggInfoRes eggRes) {
        // The own egg section always shows, with an empty view when there is no data or the call
        // failed. Another user's section is hidden in those cases.
        if (userId == AppConstants.userId) { // 自己
            if (eggRes == null || !eggRes.success || eggRes.data == null
                    || eggRes.data.size() == 0) {
                eggEmptyView.setVisibility(View.VISIBLE);
                eggTitleText.setVisibility(View.GONE);

            } else {
                eggEmptyView.setVisibility(View.GONE);
                eggAdapter.setNewData(eggRes.data);
                eggTitleText.setVisibility(View.VISIBLE);
            }
            eggSection.setVisibility(View.VISIBLE);

        } else { // 对方主页
            if (eggRes == null || !eggRes.success || eggRes.data == null || eggRes.data.size() == 0) {
                eggSection.setVisibility(View.GONE);

            } else {
                eggEmptyView.setVisibility(View.GONE);
                eggAdapter.setNewData(eggRes.data);
                eggTitleText.setVisibility(View.VISIBLE);
                eggSection.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showOtherEggInfo(EggInfo info, QueryOthersEggInfoRes res) {
        // Every branch clears isChecking and rebinds the card, which stops its spinner. Success
        // turns the card face up and sets playOpenAnim, so the next convert plays the flip once.
        // Code 9000001 opens the VIP dialog, and other failures show the message.
        AnalyticsTracker.trackReadSecretcard("他人主页", res != null && res.success, info.getTypeText());
        if (res == null){
            info.isChecking = false;
            int position = eggAdapter.getData().indexOf(info);
            eggAdapter.notifyItemChanged(position);

        }else if (res.success){
            info.status = 1;
            info.subType = res.data.subType;
            info.isChecking = false;
            info.playOpenAnim = true;
            int position = eggAdapter.getData().indexOf(info);
            eggAdapter.notifyItemChanged(position);

        }else if ("9000001".equals(res.code)){
            info.isChecking = false;
            int position = eggAdapter.getData().indexOf(info);
            eggAdapter.notifyItemChanged(position);
            showSecretCardDialog();

        }else {
            info.isChecking = false;
            int position = eggAdapter.getData().indexOf(info);
            eggAdapter.notifyItemChanged(position);
            showToast(res.msg);
        }
    }

    @Override
    public void showOtherUserPhotos(GetOtherSideUserPhotoRes res){
        // Another user's photos are appended to photoList, not replacing it, and the lock state
        // from the response picks masked or unmasked images; the pager starts at page 0.
        if (res == null || res.data == null || res.data.list == null || res.data.list.size() == 0){
            emptyTipView.setVisibility(View.VISIBLE);
            return;
        }
        emptyTipView.setVisibility(View.GONE);
        photoList.addAll(res.data.list);
        photoLockState = res.data.status;
        setupPhotoPager(0, photoLockState);
    }

    @Override
    public void showUserList(GetListByUserIdRes res) {
        // The own list is rebuilt from the server data, then pending uploads that are valid and
        // have a non-zero upload status are merged in at the front.
        photoList.clear();
        if (res.data != null && res.data.size() > 0){
            photoList.addAll(res.data);
        }
        ArrayList<PhotoBean> cacheList = PhotoUploadManager.getPendingPhotos();
        Logger.log("cacheList.size=" + cacheList.size());
        if (cacheList.size() > 0){ // 加入队列中的记录
            if (photoList.size() == 0){
                for (PhotoBean bean : cacheList) {
                    if (bean.isValid && bean.uploadStatus != 0){
                        photoList.add(0, bean);
                    }
                }
            }else {
                for (PhotoBean bean : cacheList) {
                    if (bean.isValid && bean.uploadStatus != 0){
                        // A pending photo without a server id is simply prepended. One with an id
                        // first replaces its server copy. Because each entry goes to index 0, the
                        // last pending entry ends up first.
                        if (NumberUtils.unboxLong(bean.id, 0L) <= 0){
                            photoList.add(0, bean);
                            continue;
                        }
                        for (int i = 0; i < photoList.size(); i++) {
                            if (bean.id.equals(photoList.get(i).id)){
                                photoList.remove(i);
                                break;
                            }
                        }
                        photoList.add(0, bean);
                    }
                }
            }
        }
        refreshPhotoPager(0);
        // ProfileRefreshRunnable runs on a new background thread after the pager is shown.
        new Thread(new ProfileRefreshRunnable(this))
                .start();
    }

    public void refreshPhotoPager(int pos){
        // An empty list swaps the pager for the empty tip. Otherwise the pager is rebuilt with a
        // null lock state, which is the own-page case.
        if (photoList.size() == 0){
            galleryPager.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE);

        }else {
            galleryPager.setVisibility(View.VISIBLE);
            emptyTipView.setVisibility(View.GONE);
            setupPhotoPager(pos, (Integer)null);
            if (photoList.size() >= maxPhotos){
                emptyAddPhotoText.setVisibility(View.GONE);
            }
        }
    }

    public void setupPhotoPager(int pos, Integer status) {
        // A new adapter is built on every call, reading the current photoList; for another user
        // its constructor also sets the unlock button's visibility.
        photoPagerAdapter = new PhotoPagerAdapter(photoList, status);
        galleryPager.setAdapter(photoPagerAdapter);
        IUltraIndicatorBuilder builder = galleryPager.initIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setRadius(DensityUtils.dpToPx(this, 3))
                .setIndicatorPadding(DensityUtils.dpToPx(this, 7))
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setMargin(0, 0, 0, DensityUtils.dpToPx(this, 11.5f));
        // A single photo turns off infinite looping and hides the dots; several photos loop and
        // show white dots, with the unfocused ones at half opacity.
        if (photoList.size() <= 1) { // 一个
            galleryPager.setInfiniteLoop(false);
            builder.setFocusColor(Color.TRANSPARENT).setNormalColor(Color.TRANSPARENT).build();

        } else { // 多个
            galleryPager.setInfiniteLoop(true);
            builder.setFocusColor(0xFFFFFFFF).setNormalColor(0x80FFFFFF).build();
        }
        // The page is set after the adapter and indicator, so the requested position applies to
        // the new adapter.
        galleryPager.setCurrentItem(pos);
    }

    public final void showEggDialog(){
        // The report dialog is built once with type 1, bound to this profile's user id, and
        // reused.
        if (eggDialog == null) {
            eggDialog = new ReportDialog(this, 1, new HomePageConfirmListener(this));
            eggDialog.setReportUserId(userId);
        }
        eggDialog.show();
    }

    public final void showSecretCardDialog(){
        // Built once and reused. Its two buttons hand off to SecretCardClickListener and
        // VipClickListener.
        if (secretCardDialog == null){
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setMessageRes(R.string.prompt_look_egg_from_vip_upgrade);
            dialog.setPositiveButton(R.string.text_look_now, new SecretCardClickListener(this));
            dialog.setNegativeButton(R.string.text_for_sure, new VipClickListener(this));
            secretCardDialog = dialog;
        }
        secretCardDialog.show();
    }

    /**
     * Returns true when the caller must stop: the stored real-name status is not 1 (a missing
     * value reads as -2), and the confirmation dialog has been shown.
     */
    public final boolean checkRealNameStatus(){
        // 判断是否实名
        if (PrefUtils.getInt3(activity, "RPStatus", -2) == 1){
            return false;
        }else {
            if (realNameDialog == null) {
                realNameDialog = new CertConfirmDialog(activity);
            }
            realNameDialog.show();
            return true;
        }
    }

    // 加载动画
    public final void startLoadingRotation(){
        // Shows a spinning icon in place of the load-more text, turning once every 720 ms until
        // showExperiences clears it.
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.VISIBLE);
        loadMoreText.setVisibility(View.GONE);
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(720);
        animation.setRepeatCount(Animation.INFINITE);
        loadingIcon.startAnimation(animation);
    }

    public static void startHomePage(Context context, String access, Long userId) {
        // A null id opens the own page directly. Any other user goes through
        // UserHomePageEnterCheckActivity, which gets the access source and id.
        if (userId == null){
            userId = AppConstants.userId;
        }
        if (Objects.equals(userId, AppConstants.userId)) {
            Intent intent = new Intent(context, UserHomePageActivity.class);
            intent.putExtra("Access", access);
            intent.putExtra("UserId", userId);
            context.startActivity(intent);
        }else {
            UserHomePageEnterCheckActivity.start(context, access, userId, null);
        }
    }

    public static void startHomePageById(Context context, Long userId) {
        startHomePage(context, null, userId);
    }

    public final void showMorePopup() {
        // Created once with HomeActionCallback and reused for later menu taps.
        if (morePopup == null) {
            morePopup = new ActionDialog(this, new HomeActionCallback(this));
        }
        morePopup.show();
    }

    public final void showConfirmDialog() {
        // A new confirm dialog is built on each call. Only its cancel button has a listener,
        // FollowClickListener.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.prompt_confirm_action);
        dialog.setPositiveListener(null);
        dialog.setNegativeButton(R.string.text_cancel, new FollowClickListener(this));
        dialog.show();
    }

    public final void showBlockDialog(String message) {
        // Built anew for each blocked result, so each one shows its own server message.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.text_common_know, new ChatClickListener(this));
        dialog.setNegativeButton(R.string.text_upgrade_vip, new UpgradeClickListener(this));
        dialog.setOnCancelListener(new DialogCancelListener2(this));
        dialog.show();
    }

    public final void showErrorDialog(String message) {
        // Built anew for each 100004 result. Cancelling it, as well as either button, is handled
        // by the listeners passed in.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.text_i_know, new UserHomeCloseClickListener(this));
        dialog.setNegativeButton(R.string.text_upgrade_vip, new VipUpgradeClickListener(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.show();
    }

    public final void showLoginDialog(){
        // Shown when a non-VIP user taps unlock on photos; it is built once and reused.
        if (loginDialog == null){
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setMessageRes(R.string.prompt_user_need_login);
            dialog.setPositiveButton(R.string.text_fill_in_now, new PrivateChatClickListener(this));
            dialog.setNegativeButton(R.string.text_for_sure, new VipDialogClickListener(this));
            loginDialog = dialog;
        }
        loginDialog.show();
    }

    public final void openMessageRoute() {
        // Opens the album browser with mode 2, no data and id 0.
        AlbumNavigator.openBrowser(this, 2, null, 0L);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();

        } else if (v == menuButton) {
            // Every early return calls trackViewOnClick itself, because the tracking call at the
            // end of the method would otherwise be skipped.
            if (isContentLoadingShown() || isFailViewShown()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            showMorePopup();

        } else if (v == chatButton) {
            // Chat needs real-name status and chat permission to pass. Before opening the chat, a
            // stored conversation whose name or avatar differs from this page's is updated, and a
            // type 1 TaggedValue tells listeners about it.
            if (checkRealNameStatus() || !ChatRelationHelper.canChat(activity, userId, true, "主页")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            MsgMainDatabase mainDatabase = MsgMainDatabase.getInstance(activity);
            MsgMain msgMain = mainDatabase.findMsgMain(userId);
            if (msgMain != null && userName != null && headPicUrl != null) {
                if (!userName.equals(msgMain.userName) || !headPicUrl.equals(msgMain.userHeadPic)) {
                    mainDatabase.updateUserInfo(userId, userName, headPicUrl);
                    EventBus.getDefault().post(new TaggedValue(1, userId));
                }
            }
            PrivateChatActivity.startChat(activity, "主页", userId, userName, headPicUrl);
            reportPageView();

        } else if (v == likeIcon) {
            if (checkRealNameStatus()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The click asks the presenter to flip the like state; the new state comes back
            // through showFlags.
            if (likedState != null) {
                presenter.setInterested(userId, !likedState.booleanValue());
            }

        } else if (v == avatarView) {
            if (userId == AppConstants.userId) {
                UserBaseEditActivity.start(this);
            }

        } else if (v == certIcon) { // 头像验证
            // Only the own page opens certification, and only while the stored real-name status is
            // not 1; a missing value reads as -1 here.
            if (userId == AppConstants.userId && PrefUtils.getInt3(activity, "RPStatus", -1) != 1) {
                RPCertInputActivity.start(activity, "我的主页");
            }

        } else if (v == addInfoButton) { // 编辑基础信息
            if (userId == AppConstants.userId) {
                UserBaseEditActivity.start(this);
            }

        } else if (v == eggTitleText) {
            SecretCardListActivity.start(this, userId);

        } else if (v == unlockText) {
            SecretCardEditActivity.start(this, "我的主页");

        } else if (v == selfDescribeText || v == selfDescribeButton) { // 自我描述
            if (userId == AppConstants.userId) {
                SelfDescribeActivity.start(this, "我的主页", selfDescribeText.getText().toString());
            }

        } else if (v == matchText || v == matchButton) {
            if (userId == AppConstants.userId) {
                ExpectActivity.start(this, "我的主页", matchText.getText().toString());
            }

        } else if (v == addStoryButton || v == emptyAddText) {
            ExperienceTypeActivity.start(this);

        } else if (v == loadMoreText) { // 加载更多
            // The spinner replaces the load-more text, and the next page is asked for in the
            // current mode; showExperiences later stops the spinner.
            startLoadingRotation();
            if (userId == AppConstants.userId) { // 自己
                presenter.loadMyExperiencePage(pageIndex + 1);
            } else {
                presenter.loadMatchExperiencePage(userId, pageIndex + 1);
            }

        } else if (v == emptyAddPhotoText) {
            showHomePopup();

        } else if (v == promptText) {
            // The same prompt opens the photo dialog on the own page, and sends a photo invite to
            // the other user elsewhere.
            if (userId == AppConstants.userId) { // 自己
                showHomePopup();

            } else { // 他人
                presenter.addPerfectPhotoInvite(userId);
            }

        } else if (v == unlockPhotoButton) {
            // Unlocking needs VIP. Non-VIP users see the login dialog.
            if (!VipPrivileges.isVip()) showLoginDialog();
            else {
                unlockPhotoButton.setVisibility(View.GONE);
                // Same unlock step as the type 9 TaggedValue handler: flip the sign of the lock
                // state (no state or 0 becomes -1) and rebuild the pager in place. Non-VIP users
                // only get the dialog, and the state stays untouched.
                photoLockState = photoLockState == null || photoLockState == 0 ? -1 : -photoLockState;
                setupPhotoPager(galleryPager.getCurrentItem(), photoLockState);
            }

        } else if (v == followButton) {
            onOneKeyGreet();
            AnalyticsTracker.trackOneclickMsg("用户主页");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        // A press on the chat or follow button scales it from 85% back to full size with a bounce
        // over 350 ms. Returning false lets the normal click still fire.
        if ((v == chatButton || v == followButton) && event.getAction() == MotionEvent.ACTION_DOWN){
            ScaleAnimation animation = new ScaleAnimation(0.85f, 1, 0.85f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(350);
            animation.setInterpolator(new BounceInterpolator());
            v.startAnimation(animation);
        }
        return false;
    }

    // 上传埋点
    public final void reportPageView() {
        // Needs matchUserData for the profile flags, so nothing is sent for the own page or before
        // the other user's data has arrived. The sex passed is the one opposite to the signed-in
        // user's: a male user reports the female code, anyone else the male code.
        if (userId == AppConstants.userId || matchUserData == null) return;
        // The duration counts from viewStartTime, which spans the whole visit, including paused
        // time, unlike totalViewDuration.
        AnalyticsTracker.trackHomePage(
                ExperimentGroups.SEX_MALE.equals(AppConstants.sex) ? ExperimentGroups.SEX_FEMALE : ExperimentGroups.SEX_MALE,
                accessSource,
                System.currentTimeMillis() - viewStartTime,
                !PrefUtils.getString2(this, "HeadPicUrl").endsWith("__.jpg"),
                positionText.getVisibility() == View.VISIBLE,
                matchUserData.height != null,
                matchUserData.weight != null,
                matchUserData.schoolRecord != null,
                matchUserData.schoolName != null,
                matchUserData.professionalId != null,
                matchUserData.annualIncome != null,
                StringUtils.isNotEmpty(matchUserData.getHometownText()),
                selfDescribeSection.getVisibility() == View.VISIBLE,
                matchSection.getVisibility() == View.VISIBLE,
                storySection.getVisibility() == View.VISIBLE,
                photoList.size() > 0,
                photoList.size(),
                experienceAdapter.getData().size());
        // Resetting the start time means a later resume begins a new viewing period, so two
        // reports never count the same time.
        viewStartTime = 0;
    }

    //==== 用户基础信息Pager

    private class UserBaseInfoPagerAdapter extends PagerAdapter {

        /**
         * Chips for all pages, four per page in list order.
         */
        public ArrayList<UserBaseInfo> infos;

        public UserBaseInfoPagerAdapter(ArrayList<UserBaseInfo> infos){
            this.infos = infos;
        }

        // 每页4项
        @Override
        public int getCount() {
            // One page per four chips, rounded up: 4 chips give 1 page, 5 to 7 give 2.
            return (int)Math.ceil(infos.size() * 0.25);
        }

        /**
         * Page p shows chips 4p to 4p + 3. Empty slots are made INVISIBLE, not GONE, so the
         * visible chips keep their places; with 5 chips, page 1 shows one chip and three blank
         * slots.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_pager_item_userinfo, container, false);
            TextView[] textViews = new TextView[]{
                    itemView.findViewById(R.id.tvFeatureItem1),
                    itemView.findViewById(R.id.tvFeatureItem2),
                    itemView.findViewById(R.id.tvFeatureItem3),
                    itemView.findViewById(R.id.tvFeatureItem4)};
            int curIndex = position * textViews.length;
            for (int i = 0; i < textViews.length; i++) {
                int index = curIndex + i;
                if (index < infos.size()){
                    UserBaseInfo info = infos.get(index);
                    textViews[i].setCompoundDrawablesWithIntrinsicBounds(0, info.iconResId, 0,0);
                    textViews[i].setText(info.text);
                    textViews[i].setVisibility(View.VISIBLE);
                }else {
                    textViews[i].setVisibility(View.INVISIBLE);
                }
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object itemView) {
            container.removeView((View) itemView);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Binds egg cards for the horizontal list. On another user's page each card switches between a
     * back face, a checking spinner and a front face, based on its status.
     */
    public class EggInfoAdapter extends BaseQuickAdapter<EggInfo, BaseViewHolder>{

        /**
         * Three cards fit across the screen after 38 dp of spacing. For example, at 1080 px and
         * density 3, (1080 - 114) / 3 = 322 px wide, and 322 * 471 / 335 = 452 px tall.
         */
        public int itemWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 38)) / 3;
        public int itemHeight = itemWidth * 471 / 335;
        /**
         * The flip pivot is the card centre shifted by 1 dp. The halves use integer division, so
         * an odd width drops half a pixel.
         */
        public float pivotX = itemWidth / 2 + DensityUtils.dpToPx(activity,1);
        public float pivotY = itemHeight / 2 + DensityUtils.dpToPx(activity, 1);

        public EggInfoAdapter() {
            super(R.layout.adapter_eggs_item);
        }

        @Override
        public void convert(BaseViewHolder helper, EggInfo item) {
            ImageView boneIcon = helper.getView(R.id.ivEggBone);
            boneIcon.getLayoutParams().width = itemWidth;
            boneIcon.getLayoutParams().height =itemHeight;
            // Card images load from the app's assets folder by the file name that getPng returns.
            UserHomePageActivity.this.getPresenter().load("file:///android_asset/" + item.getPng()).fitCenter().into(boneIcon);
            if (userId == AppConstants.userId){ // 自己
                boneIcon.setVisibility(View.VISIBLE);

            }else { // 其他人
                ((ViewGroup)helper.itemView).setClipChildren(false);
                // 正面
                LinearLayout positiveLayout = helper.getView(R.id.llEggPositive);
                positiveLayout.getLayoutParams().width = itemWidth;
                positiveLayout.getLayoutParams().height =itemHeight;
                // 检测
                View checkingLayout = helper.getView(R.id.flEggChecking);
                checkingLayout.getLayoutParams().width = itemWidth;
                checkingLayout.getLayoutParams().height =itemHeight;
                ImageView loadingIcon = helper.getView(R.id.ivEggLoading);
                loadingIcon.clearAnimation();
                // The checking overlay is hidden and its spinner cleared on every bind, so a
                // reused row never shows a stale spinner.
                checkingLayout.setVisibility(View.GONE);

                // A null status, or any status other than 0 and 1, shows the back face only.
                if (item.status == null) {
                    boneIcon.setVisibility(View.VISIBLE);
                    positiveLayout.setVisibility(View.GONE);

                }else if (item.status == 0){
                    boneIcon.setVisibility(View.VISIBLE);
                    positiveLayout.setVisibility(View.GONE);
                    if (item.isChecking){ // 检测中
                        checkingLayout.setVisibility(View.VISIBLE);
                        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setDuration(720);
                        animation.setRepeatCount(Animation.INFINITE);
                        loadingIcon.startAnimation(animation);
                    }
                }else if (item.status == 1){ // 正面
                    helper.setText(R.id.tvEggTypeText, item.getTypeText());
                    helper.setText(R.id.tvEggSubText, item.getSubTypeText());

                    // playOpenAnim is cleared before the flip starts, so the flip plays once and
                    // later binds show the front face directly.
                    if (item.playOpenAnim){
                        item.playOpenAnim = false;
                        boneIcon.setVisibility(View.VISIBLE);
                        positiveLayout.setVisibility(View.GONE);
                        View openIcon = helper.getView(R.id.ivEggOpening);
                        playEggOpenAnim(openIcon, boneIcon, positiveLayout);

                    }else {
                        boneIcon.setVisibility(View.GONE);
                        positiveLayout.setVisibility(View.VISIBLE);
                    }

                }else {
                    boneIcon.setVisibility(View.VISIBLE);
                    positiveLayout.setVisibility(View.GONE);
                }
            }
            // Registers the back image as a clickable child, which sends its taps to
            // EggItemClickListener.
            helper.addOnClickListener(R.id.ivEggBone);
        }

        // 翻转动画：先转走背面，再转出正面
        public final void playEggOpenAnim(View egg, View bone, View layout){
            // The back rotates from 0 to -90 degrees over 250 ms and is then hidden. The front
            // waits 250 ms, appears when its animation starts, and turns from 90 to 0 degrees, so
            // the two halves join into one turn.
            bone.clearAnimation();
            layout.clearAnimation();
            Rotate3dAnimation boneAnim = new Rotate3dAnimation(0,-90, pivotX, pivotY, 0, true);
            boneAnim.setInterpolator(new LinearInterpolator());
            boneAnim.setDuration(250);
            boneAnim.setAnimationListener(new HideOnAnimationEndListener(this, bone));
            Rotate3dAnimation layoutAnim = new Rotate3dAnimation(90,0, pivotX, pivotY,0, true);
            layoutAnim.setInterpolator(new LinearInterpolator());
            layoutAnim.setDuration(250);
            layoutAnim.setStartOffset(250);
            layoutAnim.setAnimationListener(new ShowOnAnimationStartListener(this, layout));
            bone.startAnimation(boneAnim);
            layout.startAnimation(layoutAnim);
        }

        /**
         * Implements each AnimationListener callback with an empty body.
         */
        public class EmptyAnimationListener implements Animation.AnimationListener{

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        }
    }

    //==== 滑动切换图片

    public class PhotoPagerAdapter extends PagerAdapter {
        /**
         * The adapter keeps the same photoList object, so changes to the list show only after the
         * pager is rebuilt.
         */
        public final UserHomePageActivity homePage = UserHomePageActivity.this;
        public ArrayList<PhotoBean> photos;
        public Integer photoStatus;
        public boolean isOriginalMode;

        public PhotoPagerAdapter(ArrayList<PhotoBean> photos, Integer photoStatus) {
            this.photos = photos;
            this.photoStatus = photoStatus;
            if (userId != AppConstants.userId) { // 对方：决定显示遮罩图及解锁入口
                // On another user's page, isOriginalMode is true for a null state and for states
                // of 0 or more other than 2, and then the mask URL loads and the unlock button
                // shows. So null, 0 and 1 give true, while -1, 2 and -2 give false.
                isOriginalMode = photoStatus == null || photoStatus >= 0 && photoStatus != 2;
                unlockPhotoButton.setVisibility(isOriginalMode ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_pager_item_photo, container, false);
            container.addView(itemView);
            PhotoBean bean = photos.get(position);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivPhotoContent);
            // Each page's image gets its own PhotoClickListener with its position.
            imageView.setOnClickListener(new PhotoClickListener(this, position));
            if (userId == AppConstants.userId){ // 自己
                // The own page prefers the local mask image, so a photo still uploading shows from
                // the device, and falls back to the remote URL otherwise.
                String imageUrl = bean.originalMaskImageLocalUrl;
                if (imageUrl == null) {
                    imageUrl = bean.originalMaskImageUrl;
                }
                RequestBuilder requestBuilder = UserHomePageActivity.this.getPresenter().load(imageUrl).centerCrop()
                        .placeholder(R.drawable.default_male_nearbyuser)
                        .error(R.drawable.default_male_nearbyuser);
                requestBuilder.listener(new LogRequestListener(imageUrl));
                requestBuilder.into(imageView);
                updateUploadStatus(itemView, bean); // 上传状态

            }else { // 他人
                // Another user's page loads the mask URL in original mode and the unmasked image
                // otherwise.
                String imageUrl = isOriginalMode ? bean.originalMaskImageUrl : bean.originalImageUrl;
                RequestBuilder requestBuilder = UserHomePageActivity.this.getPresenter().load(imageUrl).centerCrop()
                        .placeholder(R.drawable.default_userphoto)
                        .error(R.drawable.default_userphoto);
                requestBuilder.listener(new LogRequestListener(imageUrl));
                requestBuilder.into(imageView);
            }
            return itemView;
        }

        public final void updateUploadStatus(View itemView, PhotoBean bean){
            // A non-zero upload status shows upload progress in place of review state. Status 1
            // shows the waiting overlay, and any other non-zero value shows the failed view, whose
            // button starts the upload of that photo again.
            if (bean.uploadStatus != 0){ // 上传状态
                CommonLoadingView uploadingView = (CommonLoadingView) itemView.findViewById(R.id.clvUploading);
                uploadingView.setBackgroundColor(0xb3ffffff);
                View failedView = itemView.findViewById(R.id.llUploadFailed);
                View deleteButton = itemView.findViewById(R.id.llUploadDelete);
                if (bean.uploadStatus == 1){
                    uploadingView.setMsg(R.string.text_waiting);
                    uploadingView.setVisibility(View.VISIBLE);

                }else {
                    failedView.setVisibility(View.VISIBLE);
                    deleteButton.setOnClickListener(new PhotoDeleteClickListener(bean));
                }

            }else { // 审核状态
                // Review badges sit below the status bar area: 50 dp for checking and 52 dp for
                // failed, plus the status bar height when it is transparent.
                int statusBarHeight = isStatusBarTransparent() ? DensityUtils.getStatusBarHeight(activity) : 0;
                View checkingView = itemView.findViewById(R.id.tvStateChecking);
                ((FrameLayout.LayoutParams)checkingView.getLayoutParams()).topMargin
                        = DensityUtils.dpToPx(activity, 50) + statusBarHeight;
                View failedView = itemView.findViewById(R.id.tvStateFailed);
                ((FrameLayout.LayoutParams)failedView.getLayoutParams()).topMargin
                        = DensityUtils.dpToPx(activity, 52) + statusBarHeight;
                View wronglyView = itemView.findViewById(R.id.tvStateWronglyChecked);
                // A null review status counts as -1. -1 and 1 show no badge, 0 shows failed, 2
                // shows wrongly checked and 3 shows checking; other values leave the layout's
                // defaults.
                int status = NumberUtils.unboxInt(bean.status, -1);
                if (status == -1 || status == 1){
                    checkingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.GONE);
                    wronglyView.setVisibility(View.GONE);

                }else if (status == 0){
                    checkingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.VISIBLE);
                    wronglyView.setVisibility(View.GONE);

                }else if (status == 2){
                    checkingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.GONE);
                    wronglyView.setVisibility(View.VISIBLE);

                }else if (status == 3){ // 检测中
                    checkingView.setVisibility(View.VISIBLE);
                    failedView.setVisibility(View.GONE);
                    wronglyView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object itemView) {
            container.removeView((View) itemView);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        private class PhotoDeleteClickListener implements View.OnClickListener{

            public PhotoBean photo;

            public PhotoDeleteClickListener(PhotoBean photo){
                this.photo = photo;
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The click passes this page's photo to PhotoUploadManager.startUpload.
                PhotoUploadManager.startUpload(photo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }
}
