/*
 * Shows a list of album images in a swipeable pager, with an optional header and footer that
 * subclasses supply as layouts, and slides those bars in and out. initData finds the pager and
 * inflates the bars, initViews attaches the page listener, and initListeners reads the intent,
 * fills the adapter and jumps to the start page. Each of these steps relies on fields set by the
 * one before it. Subclasses react to page changes through onPageSelected and read imageList,
 * startIndex and previewTime, which readIntent fills.
 */
package com.zalnotia.meeu.group.picture.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import app.album.picker.AlbumNavigator;
import app.main.core.group.picture.preview.HideBarsTask;
import app.main.core.group.picture.preview.PagerPageListener;
import app.main.core.group.picture.preview.PreviewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImagePreviewActivity extends BaseActivity {

    /**
     * Flipped only by toggleBars; hideBars and showBars animate without changing it.
     */
    public boolean barsVisible = true;
    public long previewTime;
    public ArrayList<AlbumImageBean> imageList;
    public int startIndex;
    public View headerView;
    public View footerView;
    public PreviewViewPager viewPager;
    public Handler handler = new Handler();
    public PreviewPagerAdapter imagePagerAdapter;

    // Lets helper classes read whether the header and footer are shown
    public static boolean isBarsVisible(BaseImagePreviewActivity activity) {
        return activity.barsVisible;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ak_activity_preview;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        readIntent(getIntent());
        imagePagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        imagePagerAdapter.setImages(imageList);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(startIndex);
        // Posts a HideBarsTask built with this activity to run 1.5 seconds after setup.
        handler.postDelayed(new HideBarsTask(this), 1500L);
    }

    @Override
    public void initViews() {
        super.initViews();
        // viewPager is assigned only in initData, so initData must have run before this line.
        viewPager.addOnPageChangeListener(new PagerPageListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        viewPager = findViewById(R.id.akvp_preview);
        ViewStub headerStub = findViewById(R.id.ak_vs_top);
        // A zero layout id means no header: the stub stays uninflated and headerView stays null,
        // which both bar animations check for.
        if (getHeaderLayoutId() != 0) {
            headerStub.setLayoutResource(getHeaderLayoutId());
            headerView = headerStub.inflate();
        }
        ViewStub footerStub = findViewById(R.id.ak_vs_footer);
        if (getFooterLayoutId() != 0) {
            footerStub.setLayoutResource(getFooterLayoutId());
            footerView = footerStub.inflate();
        }
    }

    public abstract void onPageSelected(int position);

    public int getHeaderLayoutId() {
        return 0;
    }

    public int getFooterLayoutId() {
        return 0;
    }

    /**
     * Slides the header up and the footer down by their own measured heights, together, over 300
     * ms. A header 120 px tall moves from translationY 0 to -120. A view not yet laid out has
     * height 0 and does not move.
     */
    public final void hideBars() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        if (headerView != null) {
            int height = headerView.getHeight();
            animators.add(ObjectAnimator.ofFloat(headerView, View.TRANSLATION_Y, 0, -height));
        }
        if (footerView != null) {
            int height = footerView.getHeight();
            animators.add(ObjectAnimator.ofFloat(footerView, View.TRANSLATION_Y, 0, height));
        }
        animatorSet.setDuration(300);
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Reverse of hideBars: each bar starts offset by its height and returns to translationY 0.
     */
    public final void showBars() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        if (headerView != null) {
            int height = headerView.getHeight();
            animators.add(ObjectAnimator.ofFloat(headerView, View.TRANSLATION_Y, -height, 0));
        }
        if (footerView != null) {
            int height = footerView.getHeight();
            animators.add(ObjectAnimator.ofFloat(footerView, View.TRANSLATION_Y, height, 0));
        }
        animatorSet.setDuration(300);
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void toggleBars() {
        barsVisible = !barsVisible;
        if (barsVisible) {
            showBars();
        } else {
            hideBars();
        }
    }

    /**
     * Falls back from the intent extra to AlbumNavigator.previewImages, then to a new empty list,
     * so imageList is never null afterwards. In the middle case imageList is that same list
     * object, so removals made here change it too. Missing time and index extras default to 0.
     */
    public final void readIntent(Intent intent) {
        previewTime = intent.getLongExtra("key_preview_time", 0);
        imageList = (ArrayList<AlbumImageBean>) intent.getSerializableExtra("key_preview_image");
        if (imageList == null) {
            imageList = AlbumNavigator.previewImages;
        }
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        startIndex = intent.getIntExtra("key_preview_index", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        // A null token removes every pending callback and message, so the delayed bar task cannot
        // run after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
