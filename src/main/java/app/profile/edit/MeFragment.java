/*
 * Drives the user's own profile tab: it fills the header from saved preferences, fires three
 * network requests, and routes taps on each entry row to the matching screen. The observers for
 * those requests write back into this fragment through the static accessors. EventBus events
 * refresh the VIP, reply-rate and real-person status views. lastRefreshTime is shared with
 * BasicPerfectObserver and throttles the completeness request across resume, show and response.
 * Views are bound in onViewCreated, so the loaders and refresh methods rely on that having run.
 */
package app.profile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.group.album.MyAlbumActivity;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.ExpectActivity;
import com.zalnotia.meeu.group.me.MyExperiencesActivity;
import com.zalnotia.meeu.group.me.PrivilegeActivity;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.group.setting.SettingActivity;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusReq;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.dao.relation.UserConfigDao;
import app.dating.chat.ResponseRateManager;
import app.event.IntHolder;
import app.event.Payload;
import app.ui.loading.BaseLoadingFragment;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.util.StringUtils;

import com.bumptech.glide.RequestBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Page title picked up by the Sensors Data fragment auto-tracking.
 */
@SensorsDataFragmentTitle(title = "我的")
public class MeFragment extends BaseLoadingFragment implements View.OnClickListener {

    // View: Header Section
    public ImageView avatarView;
    public TextView nameText;

    // View: Quick Access Entries
    public TextView perfectText;
    public ImageView rpStatusIcon;
    public TextView rpStatusText;
    public TextView recoveryRateText;
    public ImageView vipArrow;
    public TextView vipExpireText;

    // View: Common Entries
    public View homePageEntry;
    public View realNameEntry;
    public View replyRateEntry;
    public View privilegeEntry;
    public View experienceEntry;
    public View albumEntry;
    public View selfDescribeEntry;
    public View expectEntry;
    public View settingsEntry;

    // Data
    public final String pageName;
    /**
     * Epoch milliseconds of the last completeness request or successful response. It is zero until
     * the first load, so the first throttle check always passes.
     */
    public long lastRefreshTime;

    public MeFragment() {
        // Name reported to Umeng for page start and end tracking.
        pageName = "MeFragment";
    }

    /**
     * Static accessors used by the observer classes. All four return the same host activity field
     * and are split only by purpose.
     */
    public static BaseActivity getHostContext(MeFragment fragment) {
        return fragment.activity;
    }

    public static TextView getPerfectText(MeFragment fragment) {
        return fragment.perfectText;
    }

    public static BaseActivity getPrefsContext(MeFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getDbContext(MeFragment fragment) {
        return fragment.activity;
    }

    public static BaseActivity getHostActivity(MeFragment fragment) {
        return fragment.activity;
    }

    /**
     * Requests the profile-completeness percentage unless the previous request was less than 3000
     * ms ago. For example, with lastRefreshTime at 10000, a call at 12000 returns early while a
     * call at 13000 proceeds.
     */
    public final void loadBasicPerfect() {
        long currTime = System.currentTimeMillis();
        if (currTime - lastRefreshTime < 3000) return;

        // The time is stamped before the request so that back-to-back calls from onResume and
        // onHiddenChanged issue only one request; the observer stamps it again on success.
        lastRefreshTime = currTime;

        BaseReq req = new BaseReq();
        // The request runs on the IO scheduler, and its result is delivered on the main thread,
        // where the observer touches views.
        RetrofitManager.getInstance().api().getBasicPerfect(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasicPerfectObserver(this, activity, "user/meeu/app/user/getBasicPerfect", false));
    }

    /**
     * Requests the user's real-person status; CurrentStatusObserver saves it to preferences and
     * updates the status views.
     */
    public final void loadCurrentStatus() {
        GetCurrentStatusReq req = new GetCurrentStatusReq();
        req.queryUserId = AppConstants.userId;
        RetrofitManager.getInstance().api().getCurrentStatus(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CurrentStatusObserver(this, activity, "user/meeu/app/user/getCurrentStatus", false));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are compared by identity, so each branch matches only the exact view bound in
        // onViewCreated.
        if (v == homePageEntry) {

            UserHomePageActivity.startHomePageById(activity, Long.valueOf(AppConstants.userId));

        } else if (v == rpStatusIcon) {

            // -2 is the default when nothing is stored. Certification is offered for every status
            // except 1, which updateRpStatusView shows as certified.
            int status = PrefUtils.getInt(activity, "RPStatus", -2);
            if (status != 1) {
                RPCertInputActivity.start(activity, "我的页面实人认证");
            }
        } else if (v == realNameEntry) {

            RPCertInputActivity.start(activity, "我的页面实人认证");

        } else if (v == replyRateEntry) {

            // Records the reply-rate tap with the current rate text before opening the web page
            // built from the numeric rate.
            AnalyticsTracker.trackReplyRate("我的页面", ResponseRateManager.getResponseRateText());
            String url = "https://h5.service.example/reply.html?recoveryRate="
                    + ResponseRateManager.getResponseRateNumber();
            H5Activity.start(activity, url);

        } else if (v == privilegeEntry) {

            Intent intent = new Intent(activity, PrivilegeActivity.class);
            startActivity(intent);

        } else if (v == experienceEntry) {

            Intent intent = new Intent(activity, MyExperiencesActivity.class);
            startActivity(intent);

        } else if (v == albumEntry) {

            Intent intent = new Intent(activity, MyAlbumActivity.class);
            startActivity(intent);

        } else if (v == selfDescribeEntry) {

            SelfDescribeActivity.start(activity, "我的页面", null);

        } else if (v == expectEntry) {

            ExpectActivity.start(activity, "我的页面", null);

        } else if (v == settingsEntry) {

            Intent intent = new Intent(activity, SettingActivity.class);
            startActivity(intent);

        }
        // Runs after every branch, including taps that match no entry.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The title is set here and again in onHiddenChanged whenever the tab becomes visible.
        activity.setTitle(R.string.tab_me);
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration at the end of onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload payload) {
        // Code 10 reloads the VIP view from the VipStatus row that UserPrivilegeObserver saves,
        // and code 11 redraws the reply rate; other codes are ignored.
        switch (payload.code) {
            case 10:
                UserConfig config = UserConfigDao.getInstance(activity)
                        .getConfig("VipStatus");
                // A missing config row leaves the VIP views as they are.
                if (config != null) {
                    updateVipView(NumberUtils.parseIntOrZero(config.configValue), config.flag1, config.flag2);
                }
                break;
            case 11:
                refreshRecoveryRate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Umeng Analytics
        if (hidden) {
            MobclickAgent.onPageEnd(pageName);
        } else {
            activity.setTitle(R.string.tab_me);
            MobclickAgent.onPageStart(pageName);
        }

        // Becoming visible redraws the header from preferences, and reloads completeness only when
        // more than 60000 ms have passed since the last refresh. That condition also clears the
        // 3000 ms check inside loadBasicPerfect.
        if (!hidden) {
            refreshHeader();
            long currTime = System.currentTimeMillis();
            if (currTime - lastRefreshTime > 60000) {
                loadBasicPerfect();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible tab reports page end here, because a hidden one already did so in
        // onHiddenChanged.
        if (!isHidden()) MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) MobclickAgent.onPageStart(pageName);

        // On resume, the header is refreshed and completeness is reloaded, subject only to the
        // 3000 ms throttle.
        refreshHeader();
        loadBasicPerfect();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The top padding equals the status bar height only when the activity draws under a
        // transparent status bar, which keeps content from sitting beneath it.
        view.findViewById(R.id.viewContentContainer).setPadding(0,
                activity.isStatusBarTransparent() ? DensityUtils.getStatusBarHeight(activity) : 0, 0, 0);

        // Header Section
        avatarView = (ImageView) view.findViewById(R.id.avatarImage);
        nameText = (TextView) view.findViewById(R.id.nameText);

        // Quick Access Entries
        rpStatusIcon = (ImageView) view.findViewById(R.id.iconRPStatus);
        vipArrow = (ImageView) view.findViewById(R.id.iconVipArrow);
        perfectText = (TextView) view.findViewById(R.id.perfectText);
        rpStatusText = (TextView) view.findViewById(R.id.textRPStatus);
        recoveryRateText = (TextView) view.findViewById(R.id.textResponseRate);
        vipExpireText = (TextView) view.findViewById(R.id.textVipTime);

        // Common Entries
        homePageEntry = view.findViewById(R.id.homePageEntry);
        realNameEntry = view.findViewById(R.id.realCertEntry);
        replyRateEntry = view.findViewById(R.id.responseRateEntry);
        privilegeEntry = view.findViewById(R.id.privilegeEntry);
        experienceEntry = view.findViewById(R.id.experienceEntry);
        albumEntry = view.findViewById(R.id.albumEntry);
        selfDescribeEntry = view.findViewById(R.id.selfDescribeEntry);
        expectEntry = view.findViewById(R.id.expectEntry);
        settingsEntry = view.findViewById(R.id.settingsEntry);

        homePageEntry.setOnClickListener(this);
        rpStatusIcon.setOnClickListener(this);
        realNameEntry.setOnClickListener(this);
        replyRateEntry.setOnClickListener(this);
        privilegeEntry.setOnClickListener(this);
        experienceEntry.setOnClickListener(this);
        albumEntry.setOnClickListener(this);
        selfDescribeEntry.setOnClickListener(this);
        expectEntry.setOnClickListener(this);
        settingsEntry.setOnClickListener(this);

        // Status, reply rate and privilege load once per view creation, while completeness loads
        // on each resume.
        loadCurrentStatus();
        refreshRecoveryRate();
        loadUserPrivilege();

        // Registering last means events are delivered only after every view has been bound.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(IntHolder holder) {
        // Only value 1 is handled, showing the certified state; other values are ignored.
        switch (holder.value) {
            case 1:

                updateRpStatusView(1);
                break;
        }
    }

    /**
     * Requests VIP privilege data; UserPrivilegeObserver saves it as the VipStatus row and updates
     * the VIP views.
     */
    public final void loadUserPrivilege() {
        GetUserPrivilegeReq req = new GetUserPrivilegeReq();
        req.queryUserId = AppConstants.userId;
        RetrofitManager.getInstance().api().getUserPrivilege(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserPrivilegeObserver(this, activity, "user/meeu/app/user/getUserPrivilege", false));
    }

    /**
     * 通过先前保存的数据刷新我的页头部UI
     */
    public final void refreshHeader() {
        // Header values come from preferences saved elsewhere, so no request is made here.
        String avatarUrl = PrefUtils.getString(activity, "HeadPicUrl");

        RequestBuilder builder = getRequestManager().load(avatarUrl).dontAnimate().circleCrop();
        // A failed avatar load shows the gray background drawable instead.
        builder = (RequestBuilder) builder.error(R.drawable.grayBackground);
        builder.into(avatarView);

        String userName = PrefUtils.getString(activity, "UserName");
        nameText.setText(userName);

        // The default of -2 marks an absent value, which updateRpStatusView ignores so the current
        // views stay as they are.
        int status = PrefUtils.getInt(activity, "RPStatus", -2);
        updateRpStatusView(status);//RPStatus为空就不改变
    }

    public final void refreshRecoveryRate() {
        recoveryRateText.setText(ResponseRateManager.getResponseRateText());
    }

    /**
     * Status 1 shows the certified icon with rpStatusCerted, and 0 shows the uncertificated icon
     * with rpStatusCerting. Any other value except -2 shows the uncertificated icon with
     * rpStatusUncerted, while -2 changes nothing.
     */
    public final void updateRpStatusView(int rpStatus) {
        if (rpStatus == 1) {
            rpStatusIcon.setImageResource(R.drawable.ic_rp_certed);
            rpStatusIcon.setVisibility(View.VISIBLE);
            rpStatusText.setText(R.string.rpStatusCerted);
        } else if (rpStatus == 0) {
            rpStatusIcon.setImageResource(R.drawable.ic_rp_uncertificated);
            rpStatusIcon.setVisibility(View.VISIBLE);
            rpStatusText.setText(R.string.rpStatusCerting);
        } else if (rpStatus != -2) {
            rpStatusIcon.setImageResource(R.drawable.ic_rp_uncertificated);
            rpStatusIcon.setVisibility(View.VISIBLE);
            rpStatusText.setText(R.string.rpStatusUncerted);
        }
    }

    /**
     * Level 0 shows the given description and hides the arrow. A nonzero level with an empty end
     * time, or one that isBeforeNow reports as past, shows the expired text. Otherwise the end
     * time is reformatted to yyyy/MM/dd and the arrow is shown.
     */
    public final void updateVipView(int userLevel, String endTime, String vipDescription) {
        // 更新user level图标
        if (userLevel == 0) {
            vipExpireText.setText(vipDescription);
            vipArrow.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(endTime)
                || DateUtils.isBeforeNow(endTime)) {
            vipExpireText.setText(R.string.vipExpired);
            vipArrow.setVisibility(View.GONE);
        } else {
            String vipEndTime = DateUtils.formatWithPattern(endTime,
                    "yyyy/MM/dd");
            vipExpireText.setText(vipEndTime);
            vipArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static bridges let the observers update views and the refresh time; setLastRefreshTime also
     * returns the value it stored.
     */
    public static void applyRpStatus(MeFragment fragment, int status) {
        fragment.updateRpStatusView(status);
    }

    public static void applyVipStatus(MeFragment fragment, int level, String endTime,
                                      String desc) {
        fragment.updateVipView(level, endTime, desc);
    }

    public static long setLastRefreshTime(MeFragment fragment, long time) {
        fragment.lastRefreshTime = time;
        return time;
    }
}
