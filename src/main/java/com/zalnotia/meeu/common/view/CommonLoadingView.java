/*
 * Loading overlay built in code: a dot, a bar and a message stacked in a centred column, starting
 * GONE. The static factories either cover a given view's area, placed like the load-fail overlay,
 * or cover the whole window with a translucent white. The looping animations follow visibility:
 * becoming VISIBLE starts them, and becoming hidden or detaching stops them. Only the full-screen
 * variant also fades in when made visible.
 */
package com.zalnotia.meeu.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotia.meeu.R;

import app.util.DensityUtils;

public class CommonLoadingView extends FrameLayout {

  /**
   * Defaults to false; only showFullScreen turns it on, and setVisibility reads it to decide on
   * the fade-in.
   */
  public boolean visibleAnimated;

  public View dot, bar;

  public TextView messageView;

  /**
   * dotSize is also the bar's width, and barTopMargin is reused as the dot's drop distance in
   * animateBar.
   */
  public int dotSize, barTopMargin;

  public CommonLoadingView(Context context) {
    this(context, null);
  }

  public CommonLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews(context);
  }

  public final void initViews(Context context) {
    // Clickable, so touches stop at the overlay.
    setClickable(true);
    setBackgroundColor(Color.WHITE);

    LinearLayout contentLL = new LinearLayout(context);
    contentLL.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    contentLL.setGravity(Gravity.CENTER_HORIZONTAL);
    contentLL.setOrientation(LinearLayout.VERTICAL);
    addView(contentLL);

    dotSize = DensityUtils.dp2px(context, 23);
    dot = new View(context);
    LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
    dot.setLayoutParams(dotLayoutParams);
    GradientDrawable dotBg = new GradientDrawable();
    dotBg.setShape(GradientDrawable.OVAL);
    // setSize only gives the drawable an intrinsic size; the view's 23dp layout params decide what
    // is drawn.
    dotBg.setSize(dotSize, dotSize);
    dotBg.setColor(0xFF393E53);
    dot.setBackground(dotBg);
    contentLL.addView(dot);


    barTopMargin = DensityUtils.dp2px(context, 32);
    bar = new View(context);
    LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(dotSize, DensityUtils.dp2px(context, 10));
    barLayoutParams.topMargin = barTopMargin;
    bar.setLayoutParams(barLayoutParams);
    bar.setBackgroundResource(R.drawable.common_shape_progress_bar);
    contentLL.addView(bar);

    messageView = new TextView(context);
    LinearLayout.LayoutParams messageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    messageViewLayoutParams.topMargin = DensityUtils.dp2px(context, 20);
    messageView.setLayoutParams(messageViewLayoutParams);
    messageView.setPadding(DensityUtils.dp2px(context, 8), 0, 0, 0);
    messageView.setTextColor(0xFF373737);
    messageView.setTextSize(14);
    messageView.setText(R.string.common_loading);
    contentLL.addView(messageView);

    // This runs through the overridden setVisibility while visibleAnimated is still false, so no
    // fade is started.
    setVisibility(GONE);
  }

  public static CommonLoadingView showBelow(Activity activity, View aheadView, Drawable background) {
    CommonLoadingView loadingView = new CommonLoadingView(activity);
    // Overlays over an area appear at once, without the fade-in.
    loadingView.setVisibleAnimated(false);
    if (background != null) {
      loadingView.setBackground(background);
    }

    int[] aheadViewLocation = new int[2];
    aheadView.getLocationOnScreen(aheadViewLocation);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aheadView.getHeight());
    // Same placement as the load-fail overlay: aheadView at screen y 200 and 900 px tall gives a
    // full-width band from 200 to 1100 px on the decor view.
    layoutParams.topMargin = aheadViewLocation[1];
    loadingView.setLayoutParams(layoutParams);

    FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView();
    contentView.addView(loadingView);

    return loadingView;
  }

  public static CommonLoadingView showInGroup(Activity activity, ViewGroup parent, View aheadView, Drawable background) {
    ViewGroup realParent = null;
    // The decor view and other parent types fall back to showBelow, which uses absolute screen
    // offsets.
    if (parent != activity.getWindow().getDecorView()) {
      if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
        realParent = parent;
      }
    }

    if (realParent != null) {
      CommonLoadingView loadingView = new CommonLoadingView(activity);
      loadingView.setVisibleAnimated(false);
      if (background != null) {
        loadingView.setBackground(background);
      }

      int[] realParentLocation = new int[2];
      realParent.getLocationOnScreen(realParentLocation);

      int[] aheadViewLocation = new int[2];
      aheadView.getLocationOnScreen(aheadViewLocation);

      if (realParent instanceof FrameLayout) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aheadView.getHeight());
        // Parent at screen y 150 and aheadView at y 200 give topMargin 50 inside the parent.
        layoutParams.topMargin = aheadViewLocation[1] - realParentLocation[1];
        loadingView.setLayoutParams(layoutParams);
      } else {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aheadView.getHeight());
        layoutParams.topMargin = aheadViewLocation[1] - realParentLocation[1];
        loadingView.setLayoutParams(layoutParams);
      }

      realParent.addView(loadingView);

      return loadingView;
    } else {
      return showBelow(activity, aheadView, background);
    }
  }

  public static CommonLoadingView showFullScreen(Activity activity, Drawable background) {
    CommonLoadingView loadingView = new CommonLoadingView(activity);
    loadingView.setVisibleAnimated(true);
    if (background == null) {
      // Alpha 0xCC is 204 of 255, about 80 percent opaque, so the page stays faintly visible
      // beneath.
      loadingView.setBackgroundColor(0xCCFFFFFF);
    } else {
      loadingView.setBackground(background);
    }
    loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView();
    contentView.addView(loadingView);

    return loadingView;
  }

  public final void startAnimations() {
    // Clearing first keeps repeated starts from stacking a second set on the same views.
    stopAnimations();

    animateBar();
    animateDot();
  }

  public final void stopAnimations() {
    dot.clearAnimation();
    bar.clearAnimation();
    this.clearAnimation();
  }

  /**
   * Despite its name this animates the bar: opacity 0.2 to 1 and width squeezed to 60 percent
   * around its centre, each reversing endlessly, so one full cycle takes 2 seconds.
   * AnimationSet(false) lets each child keep its own interpolator.
   */
  public final void animateDot() {
    AnimationSet animation = new AnimationSet(false);

    AlphaAnimation na = new AlphaAnimation(0.2f, 1.0f);
    na.setDuration(1000);
    na.setInterpolator(new AccelerateInterpolator(1.5f));
    na.setRepeatCount(Animation.INFINITE);
    na.setRepeatMode(Animation.REVERSE);
    animation.addAnimation(na);

    ScaleAnimation scale = new ScaleAnimation(1.0f, 0.6f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scale.setDuration(1000);
    scale.setInterpolator(new AccelerateInterpolator(1.5f));
    scale.setRepeatCount(Animation.INFINITE);
    scale.setRepeatMode(Animation.REVERSE);
    animation.addAnimation(scale);

    animation.setFillAfter(true);

    bar.startAnimation(animation);
  }

  /**
   * Despite its name this animates the dot. It drops by barTopMargin plus 2dp, 32 + 2 = 34dp, so
   * its bottom ends 2dp past the bar's top edge, while narrowing to 60 percent. Its 1 second
   * timing matches the bar's pulse, so both peak together.
   */
  public final void animateBar() {
    AnimationSet animation = new AnimationSet(false);

    TranslateAnimation ta = new TranslateAnimation(0, 0, 0, barTopMargin + DensityUtils.dp2px(getContext(), 2));
    ta.setDuration(1000);
    ta.setInterpolator(new AccelerateInterpolator(1.5f));
    ta.setRepeatCount(Animation.INFINITE);
    ta.setRepeatMode(Animation.REVERSE);
    animation.addAnimation(ta);

    ScaleAnimation scale = new ScaleAnimation(1.0f, 0.6f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scale.setDuration(1000);
    scale.setInterpolator(new AccelerateInterpolator(1.5f));
    scale.setRepeatCount(Animation.INFINITE);
    scale.setRepeatMode(Animation.REVERSE);
    animation.addAnimation(scale);

    animation.setFillAfter(true);

    dot.startAnimation(animation);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override public void onDetachedFromWindow() {
    // Stops the endless loops once the view leaves the window.
    stopAnimations();
    super.onDetachedFromWindow();
  }

  @Override public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    // This callback also fires when an ancestor's visibility changes; only changes to this view
    // start or stop the animations.
    boolean visible = visibility == VISIBLE;
    if (changedView == this) {
      if (visible) {
        startAnimations();
      } else {
        stopAnimations();
      }
    }
  }

  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    // The 50 ms fade-in only acts on this view's own animation and leaves the dot and bar loops
    // running.
    if (visibleAnimated && visibility == VISIBLE) {
      this.clearAnimation();

      AlphaAnimation ca = new AlphaAnimation(0, 1);
      ca.setInterpolator(new AccelerateInterpolator());
      ca.setDuration(50);

      this.startAnimation(ca);
    }
  }

  public void setVisibleAnimated(boolean visibleAnimated) {
    this.visibleAnimated = visibleAnimated;
  }

  public void setMsg(String msg) {
    this.messageView.setText(msg);
  }

  public void setMsg(int resId) {
    this.messageView.setText(resId);
  }
}
