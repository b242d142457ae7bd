/*
 * Load-failure overlay built in code: a centred column holding a failure icon with a message, and
 * an underlined retry text under it. It starts GONE, so callers show it themselves. The static
 * factories size it to cover a given view, either inside a FrameLayout or RelativeLayout parent or
 * on the window's decor view. Retry clicks go to a LoadFailRetryListener built around this view,
 * and the listener stored by setListener is read back through getRetryListener.
 */
package com.zalnotia.meeu.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotia.meeu.R;

import app.ui.widget.LoadFailRetryListener;
import app.util.DensityUtils;

public class CommonLoadFailView extends FrameLayout {

  public TextView messageView;
  public TextView retryButton;
  /**
   * Null until setListener is called, so getRetryListener can return null.
   */
  public OnRetryListener retryListener;

  public CommonLoadFailView(Context context) {
    this(context, null);
  }

  public CommonLoadFailView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommonLoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews(context);
  }

  public final void initViews(Context context) {
    // Being clickable lets the overlay take touches instead of the views beneath it.
    setClickable(true);
    setBackgroundColor(Color.WHITE);
    // The same 7dp value serves as the overlay's top padding and as the retry text's padding on
    // every side.
    int _7dp = DensityUtils.dp2px(context, 7);
    setPadding(0, _7dp, 0, 0);

    LinearLayout contentLL = new LinearLayout(context);
    contentLL.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    contentLL.setGravity(Gravity.CENTER_HORIZONTAL);
    contentLL.setOrientation(LinearLayout.VERTICAL);
    addView(contentLL);

    messageView = new TextView(context);
    LinearLayout.LayoutParams messageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    messageView.setLayoutParams(messageViewLayoutParams);
    messageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_ic_loading_fail, 0, 0);
    messageView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 20.5f));
    messageView.setGravity(Gravity.CENTER_HORIZONTAL);
    messageView.setTextColor(0xFF373737);
    messageView.setTextSize(14);
    messageView.setText(R.string.common_load_fail);
    contentLL.addView(messageView);

    retryButton = new TextView(context);
    LinearLayout.LayoutParams retryButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    retryButton.setLayoutParams(retryButtonLayoutParams);
    retryButton.setPadding(_7dp, _7dp, _7dp, _7dp);
    retryButton.setGravity(Gravity.CENTER);
    retryButton.getPaint().setFakeBoldText(true);
    retryButton.getPaint().setUnderlineText(true);
    retryButton.setTextColor(getResources().getColorStateList(R.color.common_btn_style_orange));
    retryButton.setTextSize(14);
    retryButton.setText(R.string.common_retry);
    contentLL.addView(retryButton);

    // The handler receives this view rather than retryListener, which is still null at this point.
    retryButton.setOnClickListener(new LoadFailRetryListener(this));

    setVisibility(GONE);
  }

  public static OnRetryListener getRetryListener(CommonLoadFailView failView) {
    return failView.retryListener;
  }

  /**
   * Covers aheadView's area on the decor view, full width and as tall as aheadView, starting at
   * its screen y; aheadView at y 200 with height 900 gives a band from 200 to 1100 px. aheadView
   * must already be laid out, or height and location come out as 0. The view is added still GONE.
   */
  public static CommonLoadFailView showBelow(Activity activity, View aheadView, Drawable background) {
    CommonLoadFailView failView = new CommonLoadFailView(activity);
    if (background != null) {
      failView.setBackground(background);
    }

    int[] aheadViewLocation = new int[2];
    aheadView.getLocationOnScreen(aheadViewLocation);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aheadView.getHeight());
    layoutParams.topMargin = aheadViewLocation[1];
    failView.setLayoutParams(layoutParams);

    // The decor view is cast to FrameLayout so the FrameLayout params set above apply.
    FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView();
    contentView.addView(failView);

    return failView;
  }

  public static CommonLoadFailView showInGroup(Activity activity, ViewGroup parent, View aheadView, Drawable background) {
    ViewGroup realParent = null;
    // The decor view and parents other than FrameLayout or RelativeLayout leave realParent null,
    // which falls back to showBelow.
    if (parent != activity.getWindow().getDecorView()) {
      if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
        realParent = parent;
      }
    }

    if (realParent != null) {
      CommonLoadFailView loadFailView = new CommonLoadFailView(activity);
      if (background != null) {
        loadFailView.setBackground(background);
      }

      int[] realParentLocation = new int[2];
      realParent.getLocationOnScreen(realParentLocation);

      int[] aheadViewLocation = new int[2];
      aheadView.getLocationOnScreen(aheadViewLocation);

      if (realParent instanceof FrameLayout) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aheadView.getHeight());
        // The margin is relative to the parent: parent at screen y 150 and aheadView at y 200 give
        // a topMargin of 50.
        layoutParams.topMargin = aheadViewLocation[1] - realParentLocation[1];
        loadFailView.setLayoutParams(layoutParams);
      } else {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aheadView.getHeight());
        layoutParams.topMargin = aheadViewLocation[1] - realParentLocation[1];
        loadFailView.setLayoutParams(layoutParams);
      }

      // Added as the last child, so it draws above the parent's existing children.
      realParent.addView(loadFailView);

      return loadFailView;
    } else {
      return showBelow(activity, aheadView, background);
    }
  }

  public void setListener(OnRetryListener retryListener) {
    this.retryListener = retryListener;
  }

  public interface OnRetryListener {
    void onRetry();
  }

  public void setMsg(String msg) {
    this.messageView.setText(msg);
  }

  public void setMsg(int resId) {
    this.messageView.setText(resId);
  }
}
