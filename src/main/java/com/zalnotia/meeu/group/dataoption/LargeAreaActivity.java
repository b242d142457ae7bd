/*
 * Offers area choice across two tabs, titled by the domestic and overseas strings. initListeners
 * reads "AnimOut" and asks AreaPresenter to load; once the view is told the areas are ready,
 * onAreaReady installs a two-page adapter on the ViewPager and then binds the MagicIndicator tabs
 * to it. Each page is an AreaListFragment given a "Type" argument equal to its position. The
 * activity also closes itself, without the slide-out, when a screen it launched with request code
 * 1 returns RESULT_OK.
 */
package com.zalnotia.meeu.group.dataoption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dataoption.listener.AreaListFragment;
import app.dataoption.listener.AreaPresenter;
import app.dataoption.listener.AreaTitleAdapter;
import app.dataoption.listener.AreaView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 大区地区选择界面
 */
public class LargeAreaActivity extends BaseMvpActivity<AreaPresenter> implements AreaView {
    // titles
    public final int TITLE_RES_IDS[] = {R.string.domestic, R.string.overseas};
    public View backView;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Holds the tab strip view, though getDecorView looks it up again by id rather than reading
     * this field.
     */
    public View decorView;
    public LargeAreaPagerAdapter pagerAdapter;
    /**
     * Set only from the "AnimOut" extra, which start() supplies as true; finish uses it to decide
     * whether the slide-out animation plays.
     */
    public boolean animOut;

    @Override
    public void initListeners() {
        animOut = getIntent().getBooleanExtra("AnimOut", false);

        // Tabs and pages are not built here; they appear only once onAreaReady runs, so until then
        // the pager has no adapter.
        presenter.loadAreas();
    }

    @Override
    public void initViews() {
        backView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backView = findViewById(R.id.iv_back);
        decorView = findViewById(R.id.stl_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_area);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_large_area;
    }

    @Override
    public void onRetry() {
        presenter.loadAreas();
    }

    public final void setupTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        AreaTitleAdapter pagerTitleAdapter = new AreaTitleAdapter(this);
        commonNavigator.setAdapter(pagerTitleAdapter);
        // Adjust mode lays the titles out to share the navigator's width rather than scrolling.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding follows the pager's page changes, so it is done after the pager has received its
        // adapter in onAreaReady.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void finish() {
        super.finish();
        if (animOut) {
            overridePendingTransition(0, R.anim.anim_slide_out_bottom);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getDecorView() {
        return findViewById(R.id.stl_tab);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LargeAreaActivity.class);
        intent.putExtra("AnimOut", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_no_anim);
    }

    @Override
    public AreaPresenter createPresenter() {
        return new AreaPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Cleared first so the finish below closes this screen with no slide-out animation.
            animOut = false;
            finish();
        }
    }

    @Override
    public void onAreaReady() {
        pagerAdapter = new LargeAreaPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 2 keeps both fragments alive instead of letting the
        // off-screen one be torn down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        setupTabs();
    }

    private class LargeAreaPagerAdapter extends FragmentPagerAdapter {
        /**
         * Each fragment is created on first request and kept in these fields, so repeated getItem
         * calls for a position return the same instance.
         */
        public AreaListFragment typeZeroFragment;
        public AreaListFragment typeOneFragment;

        public LargeAreaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows TITLE_RES_IDS, so adding a title needs a matching case in
            // getItem().
            return TITLE_RES_IDS.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gets the fragment with Type 1; every other position, including 0, falls
            // through to the Type 0 fragment.
            if (position == 1) {
                if (typeOneFragment == null) {
                    typeOneFragment = new AreaListFragment();
                    Bundle args = new Bundle();
                    args.putInt("Type", 1);
                    typeOneFragment.setArguments(args);
                }
                return typeOneFragment;
            }

            if (typeZeroFragment == null) {
                typeZeroFragment = new AreaListFragment();
                Bundle args = new Bundle();
                args.putInt("Type", 0);
                typeZeroFragment.setArguments(args);
            }
            return typeZeroFragment;
        }
    }
}
