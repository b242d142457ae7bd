/*
 * Title bar built from a layout inflated into this RelativeLayout, with a centred title and left
 * and right slots that each show either an icon or a text. The constructor reads the atv_*
 * attributes into fields, inflates the children, then calls refresh to apply them. refresh also
 * paints the bar white and posts an AppTitleHideTask for this view. The status bar offset is not
 * applied on its own; callers invoke applyStatusBarMargin, directly or through the static helper.
 */
package com.zalnotia.meeu.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotia.meeu.R;

import app.ui.widget.AppTitleHideTask;
import app.util.StatusBarUtils;
import app.util.StringUtils;

/**
 * 标题
 */

public class AppTitleView extends RelativeLayout {

  /**
   * Null when the atv_title attribute is absent; setTitle keeps it in step with the shown text.
   */
  public String title;
  public String rightTextValue;
  /**
   * Defaults to false; applyStatusBarMargin does nothing unless this is true.
   */
  public boolean fitStatusBar;

  public View rootView;
  public RelativeLayout leftContainer, rightContainer;
  public ImageView leftIcon, rightIcon;
  public TextView titleText, leftText, rightText;

  public AppTitleView(Context context) {
    this(context, null);
  }

  public AppTitleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AppTitleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AppTitleView);

    title = mTypedArray.getString(R.styleable.AppTitleView_atv_title);
    rightTextValue = mTypedArray.getString(R.styleable.AppTitleView_atv_rightText);
    fitStatusBar = mTypedArray.getBoolean(R.styleable.AppTitleView_atv_fit_statusbar, false);
    // The values are copied into the fields before the TypedArray is returned to the pool.
    mTypedArray.recycle();

    // Must come before refresh, which dereferences titleText and rootView.
    initViews();

    refresh();
  }

  public static void applyStatusBarMarginOf(AppTitleView view) {
    view.applyStatusBarMargin();
  }

  public void refresh() {
    setTitle(title);
    // A null or empty right text leaves the right slot as the layout defines it.
    if (StringUtils.isNotEmpty(rightTextValue)) {
      setRightText(rightTextValue);
    }
    // Each refresh resets the background to white, overriding an earlier setColor.
    rootView.setBackgroundColor(Color.WHITE);

    // Posting defers the task to a later turn of the UI thread instead of running it inside the
    // constructor.
    post(new AppTitleHideTask(this));
  }

  public final void initViews() {
    // With attachToRoot true, inflate returns the parent, so rootView is this AppTitleView itself
    // and setColor and setHeight act on the whole bar.
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_app_title_view, this, true);
    leftContainer = (RelativeLayout) rootView.findViewById(R.id.atv_left_container);
    rightContainer = (RelativeLayout) rootView.findViewById(R.id.atv_right_container);
    leftIcon = (ImageView) rootView.findViewById(R.id.atv_left_icon);
    rightIcon = (ImageView) rootView.findViewById(R.id.atv_right_icon);
    leftText = (TextView) rootView.findViewById(R.id.atv_left_text);
    rightText = (TextView) rootView.findViewById(R.id.atv_right_text);
    titleText = (TextView) rootView.findViewById(R.id.atv_title_text);
  }

  public TextView getLeftBtn() {
    return leftText;
  }

  public TextView getRightBtn() {
    return rightText;
  }

  public void setColor(int color) {
    rootView.setBackgroundColor(color);
  }

  public void setHeight(int height) {
    // Layout params exist only once this view has been given a parent or params, so call this
    // after the bar is laid out.
    ViewGroup.LayoutParams lp = rootView.getLayoutParams();
    lp.height = height;
    rootView.setLayoutParams(lp);
  }

  public void setLeftClick(OnClickListener listener) {
    leftContainer.setOnClickListener(listener);
  }

  /**
   * Within a slot, icon and text exclude each other: setting one hides the other.
   */
  public void setLeftIcon(int resId) {
    leftIcon.setImageResource(resId);
    leftIcon.setVisibility(View.VISIBLE);
    leftText.setVisibility(View.GONE);
  }

  public void setLeftText(String text) {
    leftText.setText(text);
    leftIcon.setVisibility(View.GONE);
    leftText.setVisibility(View.VISIBLE);
  }

  public void setRightClick(OnClickListener listener) {
    rightContainer.setOnClickListener(listener);
  }

  public void setRightIcon(int resId) {
    rightIcon.setImageResource(resId);
    rightIcon.setVisibility(View.VISIBLE);
    rightText.setVisibility(View.GONE);
  }

  public void setRightText(String text) {
    rightText.setText(text);
    rightIcon.setVisibility(View.GONE);
    rightText.setVisibility(View.VISIBLE);
  }

  public void setTitle(String title) {
    this.title = title;
    titleText.setText(title);
  }

  public void setTitleColor(int color) {
    this.titleText.setTextColor(color);
  }

  public void setTitleSize(int size) {
    this.titleText.setTextSize(size);
  }

  public final void applyStatusBarMargin() {
    // Runs only on API 21 and later with fitStatusBar set. The params are edited in place and all
    // four margins are overwritten, so a status bar of 72 px gives margins 0, 72, 0, 0 from the
    // next layout pass on. The cast needs margin-capable params.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fitStatusBar) {
      int statusbarHeight = StatusBarUtils.getStatusBarHeight(getContext());
      MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
      lp.setMargins(0, statusbarHeight, 0, 0);
    }
  }
}
