/*
 * Builds an emoji keyboard panel. It inflates its layout, splits the default emoji list into
 * pages, and shows each page as a seven-column GridView inside a ViewPager with a page indicator.
 * Every size comes from the screen width, so cells, margins and pager height scale together. Grid
 * clicks go to an EmojiItemClickListener and the close button to an EmojiSendClickListener, both
 * built with this view. eventListener only holds the EmojiSelectListener passed to
 * setEventListener. Hiding the panel returns the pager to its first page.
 */
package com.zalnotia.meeu.group.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.Emoji;
import com.rd.PageIndicatorView;

import app.dating.ui.EmojiItemClickListener;
import app.dating.ui.EmojiSendClickListener;
import app.util.DensityUtils;
import app.util.Logger;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;

public class EmojiModule extends LinearLayout {

  public Context context;
  /**
   * Keys run 0, 1, 2… with no gaps, because init looks pages up with get(i) for every i below
   * size(). Each value holds at most one emoji fewer than a full grid.
   */
  public HashMap<Integer, ArrayList<Emoji>> emojiPages;
  /**
   * Side of one emoji cell in pixels. It is used for the grid column width, the image size and the
   * layout margins.
   */
  public int emojiSize;

  public EmojiSelectListener eventListener;
  public ViewPager viewPager;
  public PageIndicatorView indicator;
  public View closeButton;

  public EmojiModule(Context context) {
    this(context, null);
  }

  public EmojiModule(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmojiModule(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // In the layout editor preview, init is skipped, so viewPager and the other fields stay null
    // there.
    if (!isInEditMode()) init();
  }

  public final void init() {
    this.context = getContext();

    // For example, a 1080 px wide screen gives 1080 * 68 / 750 = 73440 / 750 = 97 px after integer
    // division.
    emojiSize = (DensityUtils.getScreenWidth(context) * 68) / 750;
    int vSpacing = DensityUtils.dp2px(context, 27.0F);

    View.inflate(context, R.layout.layout_emoji_module, this);
    closeButton = findViewById(R.id.iv_close);
    closeButton.setOnClickListener(new EmojiSendClickListener(this));
    FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
    // The bottom margin is 28 dp plus half of how much a cell exceeds 27 dp, which ties the
    // button's height to the cell size.
    closeLayoutParams.bottomMargin = DensityUtils.dp2px(context, 28.0F) + (emojiSize - DensityUtils.dp2px(context, 27.0F)) / 2;
    // This is one of the eight equal gaps left when seven cells span the screen: with 97 px cells
    // on 1080 px, (1080 - 679) / 8 = 50 px.
    closeLayoutParams.rightMargin = (DensityUtils.getScreenWidth(context) - emojiSize * 7) / 8;

    indicator = findViewById(R.id.indicator);

    viewPager = findViewById(R.id.view_pager);
    // The height fits three rows of cells plus the two vertical gaps between them. It must change
    // together with rowCount below.
    viewPager.getLayoutParams().height = emojiSize * 3 + vSpacing * 2;
    int columnCount = 7;
    int rowCount = 3;
    // This must run before the loop, which creates one grid page for each entry of emojiPages.
    buildEmojiPages(columnCount, rowCount);

    ArrayList<View> pageViews = new ArrayList<>();
    for (int i = 0; i < emojiPages.size(); i++) {
      View view = View.inflate(context, R.layout.layout_emoji_list, null);
      GridView gridView = view.findViewById(R.id.emoji_grid_view);
      gridView.setNumColumns(columnCount);
      gridView.setColumnWidth(emojiSize);
      gridView.setVerticalSpacing(vSpacing);
      EmojiGridAdapter adapter = new EmojiGridAdapter(emojiPages.get(i));
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new EmojiItemClickListener(this));
      pageViews.add(view);
    }

    EmojiPagerAdapter adapter = new EmojiPagerAdapter(pageViews);
    viewPager.setAdapter(adapter);
    indicator.setViewPager(viewPager);
  }

  /**
   * Pages are built only once. A later call finds emojiPages already filled, keeps the old pages
   * and only logs their count, even if it is given a different grid size.
   */
  public final void buildEmojiPages(int columnCount, int rowCount) {
    if (emojiPages == null || emojiPages.size() == 0) {
      ArrayList<Emoji> emojis = Emoji.getDefaultEmojiList(context);
      Logger.log("emojiList.size=" + emojis.size());
      emojiPages = new HashMap<>();
      // Each page holds one cell fewer than the grid, so a 7 × 3 grid takes 20 emojis. For
      // example, 45 emojis give pages of 20, 20 and 5.
      int perPageCount = columnCount * rowCount - 1;
      int index = 0;
      ArrayList<Emoji> pageEmojis = new ArrayList<>();
      for (int i = 0; i < emojis.size(); i++) {
        pageEmojis.add(emojis.get(i));
        if (pageEmojis.size() == perPageCount) {
          emojiPages.put(index, pageEmojis);
          index++;
          pageEmojis = new ArrayList<>();
        }
      }
      // This adds the last partial page. A page that filled exactly was already stored in the loop
      // and replaced by an empty list, so no empty page is added. An empty emoji list gives no
      // pages at all.
      if (pageEmojis.size() > 0 && pageEmojis.size() <= perPageCount) {
        emojiPages.put(index, pageEmojis);
      }
    }
    Logger.log("emojiMap.size=" + emojiPages.size());
  }

  public void setEventListener(EmojiSelectListener eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // viewPager is null when init was skipped in edit mode. The reset happens only on GONE, so the
    // panel reopens on its first page.
    if (visibility == GONE && viewPager != null) {
      viewPager.setCurrentItem(0);
    }
  }

  private class EmojiPagerAdapter extends PagerAdapter {

    public ArrayList<View> pageViews;

    public EmojiPagerAdapter(ArrayList<View> pageViews) {
      this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
      return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      // The page object returned by instantiateItem is the page view itself, so the two are
      // matched by identity.
      return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
      return super.getItemPosition(object);
    }

    /**
     * Pages live in pageViews and are only detached here. When the user pages back, the same views
     * are re-added instead of being re-inflated.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
      ((ViewPager) container).addView(pageViews.get(position));
      return pageViews.get(position);
    }
  }

  private class EmojiGridAdapter extends BaseAdapter {

    public List<Emoji> emojis;
    public LayoutInflater inflater;

    public EmojiGridAdapter(List<Emoji> emojis) {
      this.emojis = emojis;
      inflater = LayoutInflater.from(EmojiModule.this.context);
    }

    @Override
    public int getCount() {
      return emojis.size();
    }

    @Override
    public Object getItem(int position) {
      return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      EmojiViewHolder holder = null;
      // A recycled cell carries its holder in the tag, so only a new cell inflates and resizes its
      // image.
      if (convertView == null) {
        holder = new EmojiViewHolder();
        convertView = holder.inflateItem(parent);
        convertView.setTag(holder);
      } else {
        holder = (EmojiViewHolder) convertView.getTag();
      }
      holder.bindEmoji(position);
      return convertView;
    }

    private class EmojiViewHolder {

      public int layoutRes = R.layout.layout_emoji_item;
      public ImageView image;

      public View inflateItem(ViewGroup parent) {
        View view = inflater.inflate(layoutRes, parent, false);
        image = view.findViewById(R.id.iv_emoji);
        // The image is forced to the square cell size from init so that it matches the grid's
        // column width.
        image.getLayoutParams().width = emojiSize;
        image.getLayoutParams().height = emojiSize;
        return view;
      }

      public void bindEmoji(int position) {
        Emoji emoji = emojis.get(position);
        // Images are loaded from the app's assets folder, using the path stored on each Emoji.
        // dontAnimate stops a fade while recycled cells swap images.
        Glide.with(EmojiModule.this.context)
            .load("file:///android_asset/" + emoji.png)
            .dontAnimate()
            .into(image);
      }
    }
  }

  /**
   * Callback for emoji selection and deletion. EmojiModule only stores it in setEventListener.
   */
  public interface EmojiSelectListener {

    void onEmojiSelected(Emoji emoji);

    void onDelete();
  }
}
