/*
 * Title bar for the album screen that inflates its own layout into itself and exposes a close icon
 * and a title text. Every setter works on the two views found during construction.
 */
package com.zalnotia.meeu.group.picture.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalnotia.meeu.R;

/** Description 自定义相册标题 */
public class AlbumTitleView extends RelativeLayout {
  public ImageView closeIcon;
  public TextView titleView;

  public AlbumTitleView(Context context) {
    this(context, null);
  }

  public AlbumTitleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * All constructors chain here, so initView runs once per instance before any setter can be used.
   */
  public AlbumTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public final void initView() {
    // Inflating with this view as root attaches the layout's children under this RelativeLayout,
    // so the lookups search them.
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_album_title, this);
    closeIcon = rootView.findViewById(R.id.close_icon);
    titleView = rootView.findViewById(R.id.title);
  }

  /**
   * A null listener is ignored and does not clear an earlier one; setTitleClickEvent behaves the
   * same way.
   */
  public void setCloseClickEvent(OnClickListener listener) {
    if (listener != null) {
      closeIcon.setOnClickListener(listener);
    }
  }

  public void setCloseIcon(int res) {
    closeIcon.setImageResource(res);
  }

  /**
   * Toggles the title's selected state, which state-list drawables or colors on it react to.
   */
  public void setSelect(boolean isSelect) {
    titleView.setSelected(isSelect);
  }

  /**
   * Puts the drawable at the end side of the text at its intrinsic size and clears the other three
   * compound drawables.
   */
  public void setTitleBadge(int res) {
    Drawable drawable = ContextCompat.getDrawable(getContext(), res);
    titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
  }

  public void setTitleClickEvent(OnClickListener listener) {
    if (listener != null) {
      titleView.setOnClickListener(listener);
    }
  }

  /**
   * The one-argument setTextSize takes the value in scaled pixels.
   */
  public void setTitleSize(float size) {
    titleView.setTextSize(size);
  }

  public void setTitleText(String title) {
    titleView.setText(title);
  }
}
