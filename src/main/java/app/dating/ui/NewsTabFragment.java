package app.dating.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsTracker;
import app.event.Payload;
import app.dating.chat.ResponseRateManager;
import app.ui.loading.BaseLoadingFragment;
import app.util.DensityUtils;
import app.util.PrefUtils;

/**
 * Messages tab hosting three child fragments: all messages, interested and visited. Switching tabs
 * hides the others instead of removing them.
 */
@SensorsDataFragmentTitle(title = "消息")
public class NewsTabFragment extends BaseLoadingFragment {

    public final String TAG = "News2Fragment";
    public TextView allTab;
    public TextView interestedTab;
    public TextView visitedTab;
    public View interestedDot;
    public View visitedDot;
    public TextView replyRateView;
    public BaseLoadingFragment currentFragment;

    public NewsListFragment defaultFragment;
    public InterestedFragment interestedFragment;
    public VisitedFragment visitedFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.tab_news);
        return inflater.inflate(R.layout.fragment_news_tabs, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Top padding equals the status bar height only when the activity draws under a
        // transparent status bar.
        root.findViewById(R.id.tabs_wrapper).setPadding(0,
                activity.isStatusBarTransparent() ? DensityUtils.getStatusBarHeight(activity) : 0, 0, 0);
        allTab = root.findViewById(R.id.msg_tab);
        interestedTab = root.findViewById(R.id.interested_me_tab);
        interestedDot = root.findViewById(R.id.interested_dot);
        visitedTab = root.findViewById(R.id.visited_me_tab);
        visitedDot = root.findViewById(R.id.visited_dot);
        replyRateView = root.findViewById(R.id.reply_rate_view);

        defaultFragment = new NewsListFragment();
        // The default list is added rather than shown, since it is not yet in the child fragment
        // manager.
        showFragment(false, defaultFragment);

        currentFragment = defaultFragment;

        allTab.setOnClickListener(this);
        interestedTab.setOnClickListener(this);
        visitedTab.setOnClickListener(this);
        replyRateView.setOnClickListener(this);

        refreshInterestedDot();
        refreshVisitedDot();
        refreshReplyRate();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A Tab of 0 or an absent Tab keeps the default list.
            int tab = bundle.getInt("Tab");
            if (tab != 0) {
                selectTabFromArguments(bundle);
            }
        }

        // Registered only after the views exist, since events refresh replyRateView. Unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On hiding, a shown interested or visited page refreshes its list when its page name
        // matches. On showing the default list, a message view is tracked.
        if (hidden) {
            if (currentFragment != null) {
                if (currentFragment == interestedFragment) {
                    if ("InterestedInMeListFragment".equals(interestedFragment.getPageName())) {
                        interestedFragment.refreshCurrentTab();
                    }
                } else if (currentFragment == visitedFragment) {
                    if ("VisitedMeListFragment".equals(visitedFragment.getPageName())) {
                        visitedFragment.refreshMineTab();
                    }
                }
            }
        } else {
            if (currentFragment != null && currentFragment == defaultFragment) {
                AnalyticsTracker.trackViewMsg();
            }
        }
    }

    public void selectTabFromArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        int tab = arguments.getInt("Tab");

        // SubTab travels in the tab's tag, which onClick reads and then clears. A disabled tab is
        // already selected, so it is skipped.
        if (tab == 1) { // 感兴趣
            if (interestedTab.isEnabled()) {
                Bundle bundle = new Bundle();
                bundle.putInt("Tab", arguments.getInt("SubTab"));
                interestedTab.setTag(bundle);
                onClick(interestedTab);
            }
        } else if (tab == 2) { // 访问过
            if (visitedTab.isEnabled()) {
                Bundle bundle = new Bundle();

                bundle.putInt("Tab", arguments.getInt("SubTab"));
                visitedTab.setTag(bundle);

                onClick(visitedTab);
            }
        } else { // 默认消息Tab
            if (allTab.isEnabled()) {
                onClick(allTab);
            }
        }
    }

    /**
     * Pass true only for a fragment already added, which is then just shown. Pass false to add a
     * new one into main_wrapper.
     */
    public final void showFragment(boolean replace, BaseLoadingFragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();

        if (replace) {
            trans.show(fragment);
        } else {
            trans.add(R.id.main_wrapper, fragment);
        }

        trans.commit();
    }

    /**
     * Hides instead of detaching, so the fragment keeps its view and state. Null is ignored.
     */
    public final void detachFragment(BaseLoadingFragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.hide(fragment);
        trans.commit();
    }

    public final void removeFragment(BaseLoadingFragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.remove(fragment);
        trans.commit();
    }

    /**
     * A selected tab is disabled, so clicking it again does nothing. Its dot sits at -8 dp beside
     * the 25sp text, against -5 dp for the unselected 15sp style.
     */
    public final void styleTab(TextView tab, boolean selected) {
        if (selected) {
            tab.setEnabled(false);
            tab.setTextColor(0xFF000000);
            tab.setTextSize(25f);
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if (tab == interestedTab) {
                ((RelativeLayout.LayoutParams) interestedDot.getLayoutParams()).bottomMargin = -DensityUtils.dpToPx(activity, 8);
            } else if (tab == visitedTab) {
                ((RelativeLayout.LayoutParams) visitedDot.getLayoutParams()).bottomMargin = -DensityUtils.dpToPx(activity, 8);
            }
        } else {
            tab.setEnabled(true);
            tab.setTextColor(0xFFAFAFAF);
            tab.setTextSize(15f);
            tab.getPaint().setFakeBoldText(false);
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            if (tab == interestedTab) {
                ((RelativeLayout.LayoutParams) interestedDot.getLayoutParams()).bottomMargin = -DensityUtils.dpToPx(activity, 5);
            } else if (tab == visitedTab) {
                ((RelativeLayout.LayoutParams) visitedDot.getLayoutParams()).bottomMargin = -DensityUtils.dpToPx(activity, 5);
            }
        }
    }

    /**
     * The dot shows only when the stored unread count is above 0.
     */
    public void refreshInterestedDot() {
        long counts = PrefUtils.getLong2(activity, "InterestedMeUnreadCounts");

        interestedDot.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Also refreshes the main activity badge, which requires activity to be a MainFrameActivity.
     */
    public void refreshInterestedDotAndMain() {
        long counts = PrefUtils.getLong2(activity, "InterestedMeUnreadCounts");

        interestedDot.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
        if (activity != null) {
            ((MainFrameActivity) activity).updateInterestedBadge();
        }
    }

    public void refreshVisitedDot() {
        long counts = PrefUtils.getLong2(activity, "VisitedMeUnreadCounts");

        visitedDot.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls the same updateInterestedBadge as the interested version.
     */
    public void refreshVisitedDotAndMain() {
        long counts = PrefUtils.getLong2(activity, "VisitedMeUnreadCounts");

        visitedDot.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
        if (activity != null) {
            ((MainFrameActivity) activity).updateInterestedBadge();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == allTab) {
            // The page being left refreshes its list first.
            if (currentFragment == interestedFragment) {
                interestedFragment.refreshCurrentTab();
            } else if (currentFragment == visitedFragment) {
                visitedFragment.refreshMineTab();
            }

            styleTab(allTab, true);
            styleTab(interestedTab, false);
            styleTab(visitedTab, false);

            detachFragment(interestedFragment);
            detachFragment(visitedFragment);

            // exists picks show over add: a fragment created here must be added, an existing one
            // only shown.
            boolean exists = defaultFragment != null;
            if (defaultFragment == null) {
                defaultFragment = new NewsListFragment();
            }

            showFragment(exists, defaultFragment);
            currentFragment = defaultFragment;

            AnalyticsTracker.trackViewMsg();
        } else if (v == interestedTab) {
            if (currentFragment == visitedFragment) {
                visitedFragment.refreshMineTab();
            }

            styleTab(allTab, false);
            styleTab(interestedTab, true);
            styleTab(visitedTab, false);

            detachFragment(defaultFragment);
            detachFragment(visitedFragment);

            // A new fragment gets the SubTab bundle as arguments, while an existing one switches
            // via selectTab. Clearing the tag afterwards stops a later plain click from reusing
            // it.
            Bundle params = (Bundle) interestedTab.getTag();
            boolean exists = interestedFragment != null;

            if (interestedFragment == null) {
                interestedFragment = new InterestedFragment();
                interestedFragment.setArguments(params);
            } else {
                if (params != null) {
                    interestedFragment.selectTab(params.getInt("Tab"));
                }
            }

            showFragment(exists, interestedFragment);
            currentFragment = interestedFragment;

            interestedTab.setTag(null);
        } else if (v == visitedTab) {
            if (currentFragment == interestedFragment) {
                interestedFragment.refreshCurrentTab();
            }

            styleTab(allTab, false);
            styleTab(interestedTab, false);
            styleTab(visitedTab, true);

            detachFragment(defaultFragment);
            detachFragment(interestedFragment);

            Bundle params = (Bundle) visitedTab.getTag();
            boolean exists = visitedFragment != null;

            if (visitedFragment == null) {
                visitedFragment = new VisitedFragment();
                visitedFragment.setArguments(params);
            } else {
                if (params != null) {
                    visitedFragment.selectTab(params.getInt("Tab"));
                }
            }

            showFragment(exists, visitedFragment);
            currentFragment = visitedFragment;

            visitedTab.setTag(null);
        } else if (v == replyRateView) {
            // 埋点：消息页面回复率
            AnalyticsTracker.trackReplyRate("消息页面", ResponseRateManager.getResponseRateText());

            // The current response rate number goes into the recoveryRate query parameter.
            String url = "https://h5.dating.example/reply.html?recoveryRate=" + ResponseRateManager.getResponseRateNumber();
            H5Activity.start(activity, url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Hidden interested and visited fragments are removed before saving, and the default list
        // is always kept. Nulled fields make the next onClick create and add fresh instances.
        if (currentFragment == defaultFragment) {
            removeFragment(interestedFragment);
            interestedFragment = null;

            removeFragment(visitedFragment);
            visitedFragment = null;
        } else if (currentFragment == interestedFragment) {
            removeFragment(visitedFragment);
            visitedFragment = null;
        } else if (currentFragment == visitedFragment) {
            removeFragment(interestedFragment);
            interestedFragment = null;
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload holder) {
        // Only payload code 11 refreshes the reply rate.
        if (11 == holder.code) {
            refreshReplyRate();
        }
    }

    public final void refreshReplyRate() {
        // 重置回复率
        replyRateView.setText("回复率 " + ResponseRateManager.getResponseRateText());
        replyRateView.setVisibility(View.VISIBLE);
    }
}
