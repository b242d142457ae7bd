/*
 * Hosts the home header and a two-page pager: page 0 holds the match list fragment and page 1 the
 * group list fragment, under a tab indicator whose second tab can show an unread icon. On create
 * it registers on the EventBus. It then either sets showLocationAlert, when the saved alert time
 * is today, or requests location permission. The header's filter area and the distance popup feed
 * the match list. Activity results and hidden-state changes are forwarded to the children. Static
 * helpers at the end expose fields and methods to the listener classes.
 */
package app.mainframe.callback;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.match.MatchDistance;

import app.ui.loading.BaseLoadingFragment;
import app.ui.indicator.IconTitleAdapter;
import app.dao.relation.UserConfigDao;
import app.event.SoundSetting;
import app.home.match.MatchDistancePopup;
import app.home.match.MatchV5Fragment;
import app.team.UserGroupListFragment;
import app.analytics.AnalyticsTracker;
import app.analytics.LocationHelper;
import app.dating.chat.RecentContactsManager;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户距离的筛选
 */
public class DistanceFilterFragment extends BaseLoadingFragment {
    /**
     * Request code handed to requestLocationPermission from onCreate and passed on to
     * LocationPermissionObserver.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    public LinearLayout filterLayout;
    public TextView locationText;
    public ImageView headerIcon;
    public ImageView menuButton;

    public ViewPager viewPager;
    public MatchPagerAdapter pagerAdapter;
    /**
     * Created lazily by the pager adapter and kept so that results and hidden changes can be
     * forwarded. It is null until page 0 is first requested.
     */
    public MatchV5Fragment matchFragment;
    public UserGroupListFragment chatFragment;

    /**
     * Only written through setLocationHelper; fetchLocation builds its own local helper instead of
     * using this field.
     */
    public LocationHelper locationHelper;
    public IconTitleAdapter tabNavigatorAdapter;
    /**
     * Permission requester bound to this fragment. It is created in onCreate before
     * requestLocationPermission uses it.
     */
    public RxPermissions fragmentHelper;
    /**
     * True when the stored alert time falls on today; other classes read it through
     * isShowLocationAlert.
     */
    public boolean showLocationAlert;

    /**
     * The number of titles sets the pager's page count, so adding a title needs a matching case in
     * getItem.
     */
    public String[] titles = new String[]{"直遇", "单身群"};

    public DistanceFilterFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHelper = new RxPermissions(this);
        // Registered here and unregistered in onDestroy. onEventBus uses tabNavigatorAdapter,
        // which is set only once initIndicator has run in onCreateView.
        EventBus.getDefault().register(this);

        String lastAlertTime = UserConfigDao.getInstance(activity).getStringValue("MatchLocationAlert");
        long lastAlertValue = NumberUtils.parseLongOrZero(lastAlertTime);
        // A value saved earlier today sets the flag and skips the permission request. A parsed 0
        // is the epoch, which is never today, so the request is made.
        if (DateUtils.isSameDayMillis(lastAlertValue, System.currentTimeMillis())) {
            showLocationAlert = true;
        } else {
            requestLocationPermission(REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to both children, whichever of them started the request.
        super.onActivityResult(requestCode, resultCode, data);
        if (matchFragment != null) {
            matchFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_home, container, false);
        View headerLayout = itemView.findViewById(R.id.header_layout);
        // Pushes the header below the status bar only when the activity's status bar is
        // transparent; otherwise the margin is 0. The cast requires the header's parent to be a
        // LinearLayout.
        int statusBarHeight = activity.isStatusBarTransparent() ? DensityUtils.getStatusBarHeight(activity) : 0;
        ((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin = statusBarHeight;
        initViews(itemView);

        return itemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SoundSetting player) {
        // Any SoundSetting event rechecks the unread count. A count above 0 shows the icon on tab
        // 1, the group page, and 0 hides it.
        if (RecentContactsManager.getInstance().getUnreadCount() > 0) {
            tabNavigatorAdapter.getIconView(1).setVisibility(View.VISIBLE);
        } else {
            tabNavigatorAdapter.getIconView(1).setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the match page, item 0, is logged as a recommend view when the fragment becomes
            // visible.
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                AnalyticsTracker.trackViewRecommend();
            }
        }
        // Forwarded for both hiding and showing, so the match fragment sees the same hidden state
        // as its parent.
        if (matchFragment != null) {
            matchFragment.onHiddenChanged(hidden);
        }
    }

    public final void bindListeners() {
        filterLayout.setOnClickListener(new OptionTwoClickListener(this));
        menuButton.setOnClickListener(new OptionThreeClickListener(this));

        viewPager.addOnPageChangeListener(new PagerPageListener(this));

    }

    public void loadDistanceText() {
        // With no saved distance, the label keeps the text it already has.
        MatchDistance matchDistance = MatchDistance.getFromLocal();
        if (matchDistance != null) {
            locationText.setText(matchDistance.getTextValue());
        }
    }

    public final void showLocationPopup() {
        // A new popup is built on each call, and DistanceListener receives this fragment.
        MatchDistancePopup popup = new MatchDistancePopup(activity);
        popup.setListener(new DistanceListener(this));

        int[] location = new int[2];
        filterLayout.getLocationOnScreen(location);
        // The popup's top sits at the filter bar's bottom edge. For example, a bar at screen y 200
        // with height 120 gives yOffset 320, used with TOP gravity.
        int yOffset = location[1] + filterLayout.getHeight();
        popup.showAtLocation(filterLayout, Gravity.TOP, 0, yOffset);
    }

    public final void fetchLocation() {
        // Built on the application context rather than the activity, with a new helper on each
        // call.
        LocationHelper locationHelper = new LocationHelper(MyApplication.getInstance());
        locationHelper.start(new LocationResultListener(this));
    }

    public final void requestLocationPermission(int requestCode) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Coarse and fine location are requested together in one call, and the observer receives
        // the caller's request code.
        fragmentHelper.request(permissions.toArray(new String[]{}))
                .subscribe(new LocationPermissionObserver(this, requestCode));
    }

    public final void refreshMatchList() {
        if (matchFragment != null) {
            // Does nothing until page 0 has created the match fragment.
            matchFragment.applyRequirementsFilter();
        }
    }

    public void initViews(View parentView) {
        filterLayout = parentView.findViewById(R.id.layout_selected);
        locationText = parentView.findViewById(R.id.text_select_location);
        headerIcon = parentView.findViewById(R.id.image_header);
        menuButton = parentView.findViewById(R.id.button_menu);
        viewPager = parentView.findViewById(R.id.frame_sub);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        pagerAdapter = new MatchPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The pager adapter must be set before initIndicator, which binds the indicator to
        // viewPager. bindListeners and loadDistanceText need the views found above.
        initIndicator(parentView);
        bindListeners();
        loadDistanceText();
    }

    public final void initIndicator(View parentView) {
        MagicIndicator magicIndicator = (MagicIndicator) parentView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        tabNavigatorAdapter = new IconTitleAdapter(titles,1.6f,1.0f);
        tabNavigatorAdapter.setViewPager(viewPager);
        commonNavigator.setAdapter(tabNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between tabs, using IconDrawable.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new IconDrawable(this));

        // Forwards pager scroll and selection events to the indicator, so the tab highlight
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
     * position. The cached fields make sure a repeated call returns the same instance, so
     * forwarding reaches the page that is shown.
     */
    class MatchPagerAdapter extends FragmentPagerAdapter {

        public MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getTitles(DistanceFilterFragment.this).length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (getMatchFragment(DistanceFilterFragment.this) == null) {
                    setMatchFragment(DistanceFilterFragment.this, new MatchV5Fragment());
                }
                return getMatchFragment(DistanceFilterFragment.this);
            } else if (position == 1) {
                if (getChatFragment(DistanceFilterFragment.this) == null) {
                    setChatFragment(DistanceFilterFragment.this, new UserGroupListFragment());
                }
                return getChatFragment(DistanceFilterFragment.this);
            } else {
                // Not reached while titles has two entries, because getCount limits positions to 0
                // and 1.
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be a valid index into titles.
            return getTitles(DistanceFilterFragment.this)[position];
        }
    }

    /**
     * The static helpers below only read, write or call members of the fragment passed in; each
     * setter returns the value it assigned.
     */
    public static boolean isShowLocationAlert(DistanceFilterFragment fragment) {
        return fragment.showLocationAlert;
    }

    public static MatchV5Fragment getMatchFragment(DistanceFilterFragment fragment) {
        return fragment.matchFragment;
    }

    public static TextView getLocationText(DistanceFilterFragment fragment) {
        return fragment.locationText;
    }

    public static String[] getTitles(DistanceFilterFragment fragment) {
        return fragment.titles;
    }

    public static UserGroupListFragment getChatFragment(DistanceFilterFragment fragment) {
        return fragment.chatFragment;
    }

    public static LinearLayout getFilterLayout(DistanceFilterFragment fragment) {
        return fragment.filterLayout;
    }

    public static ImageView getMenuButton(DistanceFilterFragment fragment) {
        return fragment.menuButton;
    }

    public static LocationHelper getLocationHelper(DistanceFilterFragment fragment) {
        return fragment.locationHelper;
    }

    public static BaseActivity getActivityOf(DistanceFilterFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns the same field as getActivityOf.
     */
    public static BaseActivity getActivityFor(DistanceFilterFragment fragment) {
        return fragment.activity;
    }

    public static void callShowLocationPopup(DistanceFilterFragment fragment) {
        fragment.showLocationPopup();
    }

    public static void callFetchLocation(DistanceFilterFragment fragment) {
        fragment.fetchLocation();
    }

    public static void callRefreshMatchList(DistanceFilterFragment fragment) {
        fragment.refreshMatchList();
    }

    public static void callRequestLocationPermission(DistanceFilterFragment fragment, int requestCode) {
        fragment.requestLocationPermission(requestCode);
    }

    public static boolean setShowLocationAlert(DistanceFilterFragment fragment, boolean value) {
        return fragment.showLocationAlert = value;
    }

    public static MatchV5Fragment setMatchFragment(DistanceFilterFragment fragment, MatchV5Fragment value) {
        return fragment.matchFragment = value;
    }

    public static UserGroupListFragment setChatFragment(DistanceFilterFragment fragment, UserGroupListFragment value) {
        return fragment.chatFragment = value;
    }

    public static LocationHelper setLocationHelper(DistanceFilterFragment fragment, LocationHelper value) {
        return fragment.locationHelper = value;
    }
}
