/*
 * Fills item_home_page_experience rows from Experience items. The title joins the type name with
 * the "where" text, and the more button is shown only when currentUserId equals
 * AppConstants.userId. Tags go into a FlexboxLayout, and the time row is hidden when its text is
 * empty. Long descriptions are cut to six lines with an ellipsis, and an underlined expand label
 * is placed right after it. Clicks on the more button and the expand label go to the adapter's
 * child click listener, and maxWidth is the width used to measure the text.
 */
package com.zalnotia.meeu.group.common;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;

import app.config.AppConstants;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageExperienceAdapter extends BaseQuickAdapter<Experience, BaseViewHolder> {

    public Activity activity;
    public long currentUserId;
    public int maxWidth;

    public HomePageExperienceAdapter(Activity activity, long currentUserId, int maxWidth) {
        super(R.layout.item_home_page_experience);
        this.activity = activity;
        this.currentUserId = currentUserId;
        this.maxWidth = maxWidth;
    }


    @Override
    public void convert(final BaseViewHolder helper, Experience item) {
        String whereText = item.getWhereText();
        // With no "where" text the title is only the type name.
        helper.setText(R.id.tv_experience_title, StringUtils.isEmpty(whereText) ? item.epTypeName
                : item.epTypeName + "   ·   " + whereText);
        helper.setGone(R.id.iv_more, currentUserId == AppConstants.userId);
        String timeText = item.getTimeText(activity);
        helper.setText(R.id.tv_time, timeText);
        helper.setGone(R.id.tv_time, StringUtils.isNotEmpty(timeText));

        addTags(helper, item);
        TextView expandBtn = helper.getView(R.id.tv_expand);
        expandBtn.getPaint().setUnderlineText(true);
        ellipsizeDescription(helper.getView(R.id.content), expandBtn, item);

        helper.addOnClickListener(R.id.iv_more, R.id.tv_expand);
    }

    public final void addTags(BaseViewHolder helper, Experience item) {
        FlexboxLayout flexboxLayout = helper.getView(R.id.box_tags);
        // Rows are recycled, so the old tags are cleared first, or tags from an earlier item would
        // pile up.
        flexboxLayout.removeAllViews();
        List<String> items = new ArrayList<>();

        // Love items get one tag per love type name, and work items get the job and then the
        // company. Any other type gets no tags, so the box is hidden.
        if (Experience.EPTYPE_LOVE.equals(item.epTypeId)) {
            ArrayList<GetLoveTypeRes.DataBean> list = item.getLoveTypeList();
            if (list != null && list.size() > 0) {
                for (GetLoveTypeRes.DataBean bean : list) {
                    items.add(bean.loveName);
                }
            }
        } else if (Experience.EPTYPE_WORK.equals(item.epTypeId)) {
            if (StringUtils.isNotEmpty(item.professional)) {
                items.add(item.professional);
            }
            if (StringUtils.isNotEmpty(item.companyName)) {
                items.add(item.companyName);
            }
        }

        if (items.size() == 0) {
            flexboxLayout.setVisibility(View.GONE);
            return;
        }

        for (String tag : items) {
            // The tag is inflated without a parent, and its layout params are given when it is
            // added.
            final View subView = LayoutInflater.from(activity).inflate(R.layout.item_user_home_page_tag, null);
            TextView textView = subView.findViewById(R.id.tv_tag);
            textView.setText(tag);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flexboxLayout.addView(subView, params);
        }
        flexboxLayout.setVisibility(View.VISIBLE);
    }

    /**超过6行的描述截断到第6行并以省略号结尾，展开按钮tvOmitted放在省略号之后；
     * 计算失败时直接显示全文。
     */
    public final void ellipsizeDescription(TextView tvContent, TextView tvOmitted, Experience item) {
        // The expand label stays hidden unless the truncation branch below succeeds.
        tvOmitted.setVisibility(View.GONE);

        if (StringUtils.isEmpty(item.describtion)) {
            tvContent.setVisibility(View.GONE);
            return;
        }
        tvContent.setVisibility(View.VISIBLE);

        // A width of zero or less means no truncation, and so does an item the user has already
        // expanded.
        if (maxWidth <= 0 || item.isExpanded) {
            tvContent.setText(item.describtion);
            return;
        }

        // Fifty characters or fewer skips the layout measuring and shows the full text.
        if (item.describtion.length() <= 50) {
            tvContent.setText(item.describtion);
            return;
        }

        // The text is wrapped with the content view's paint at maxWidth to count its lines.
        StaticLayout staticLayout = new StaticLayout(item.describtion, tvContent.getPaint(), maxWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int lineCount = staticLayout.getLineCount();
        if (lineCount <= 6) {
            tvContent.setText(item.describtion);
            return;
        }

        try {
            // Index 5 is the sixth line, the last one kept.
            int start = staticLayout.getLineStart(5);
            int end = staticLayout.getLineEnd(5);
            String subText = item.describtion.substring(start, end);
            // A trailing newline is dropped and end moved back by one, so the ellipsis stays on
            // the sixth line.
            if (subText.endsWith("\n")) {
                subText = subText.substring(0, subText.length() - 1);
                end = end - 1;
            }

            String expandStr = tvOmitted.getText().toString();
            int count = 0;
            String textStr = "";
            // Trims one character at a time from the sixth line until the trimmed line plus "…"
            // plus the expand text is narrower than maxWidth. Example: if it fits after removing 3
            // characters, count is 3. The loop stops once count passes 10.
            while (true) {
                textStr = subText.substring(0, subText.length() - count) + "…";
                String sb = textStr +
                        expandStr;
                Rect rect = new Rect();
                tvContent.getPaint().getTextBounds(sb, 0, sb.length(), rect);
                if (rect.width() < maxWidth) {
                    break;
                }

                ++count;
                if (count > 10) {
                    break;
                }
            }
            // Keeps lines one to five whole and the shortened sixth line, then adds the ellipsis.
            String str = item.describtion.substring(0, end - count) + "…";

            Rect rect = new Rect();
            tvContent.getPaint().getTextBounds(textStr, 0, textStr.length(), rect);
            // The expand label's left margin is the width of the shortened sixth line plus 2dp,
            // which puts it just after the ellipsis. This requires tvOmitted to sit in a
            // FrameLayout.
            int tvOmittedLeft = rect.width() + DensityUtils.dp2px(activity, 2.0F);
            ((FrameLayout.LayoutParams)tvOmitted.getLayoutParams()).leftMargin = tvOmittedLeft;
            tvOmitted.setVisibility(View.VISIBLE);
            tvContent.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as a substring index out of range when the line is shorter than
            // the trimmed count, the full text is shown.
            tvContent.setText(item.describtion);
        }
    }

}
