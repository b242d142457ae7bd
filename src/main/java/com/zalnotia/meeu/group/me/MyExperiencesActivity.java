/*
 * Shows the user's own experiences as a paged list that loads more on scroll, and keeps that list
 * in step with changes made on other screens. Views are looked up in initData and wired in
 * initViews, which also registers the activity on the EventBus. initListeners then puts up the
 * empty placeholder and asks the presenter for page 1. The presenter answers through
 * showExperiences, which replaces or appends rows and drives the load-more footer, while
 * onEventBus moves an updated experience to the top or drops a removed one. The inner adapter
 * draws each row with tags and a description clipped to six lines plus a see-more link.
 */
package com.zalnotia.meeu.group.me;

import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.group.dataoption.ExperienceTypeActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;

import app.event.Payload;
import app.profile.edit.ExperienceChildClickListener;
import app.profile.edit.ExperienceLoadMoreListener;
import app.profile.edit.ExperienceLoadMoreView;
import app.profile.edit.ExperiencePresenter2;
import app.profile.edit.ExperienceView;
import app.util.DensityUtils;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyExperiencesActivity extends BaseMvpActivity<ExperiencePresenter2> implements ExperienceView {

    public ExperienceAdapter adapter;
    public View backButton;
    public View addButton;
    public RecyclerView recyclerView;
    public View emptyView;
    public View addButtonAlt;
    public Experience selectedExperience;

    /**
     * Page size sent with every load request from this screen.
     */
    public final int pageSize = 10;
    /**
     * One-based page last shown. showExperiences overwrites it with the page number the presenter
     * reports, and onRetry resets it to 1.
     */
    public int pageIndex = 1;


    @Override
    public void initListeners() {
        // The base class's empty state covers the screen until the first page arrives or fails.
        showDefaultEmptyView();
        presenter.loadExperiences(pageIndex, pageSize);
    }

    @Override
    public void initViews() {
        // Relies on initData having already found these views; if initData ran later these calls
        // would hit null fields.
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addButtonAlt.setOnClickListener(this);

        adapter = new ExperienceAdapter();
        recyclerView.setAdapter(adapter);
        // The footer view, the child-click handler and the load-more handler all take this
        // activity. The load-more listener is bound to the recycler view, so reaching the end of
        // the list triggers it.
        adapter.setLoadMoreView(new ExperienceLoadMoreView(this));
        adapter.setOnItemChildClickListener(new ExperienceChildClickListener(this));
        adapter.setOnLoadMoreListener(new ExperienceLoadMoreListener(this), recyclerView);

        // Registered here and unregistered in onDestroy, so onEventBus is only called between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.tx_back_button);
        recyclerView = findViewById(R.id.myExpRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addButton = findViewById(R.id.tv_add_btn);
        emptyView = findViewById(R.id.rl_empty_background);
        addButtonAlt = findViewById(R.id.imgRingBtn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_experiences;
    }

    @Override
    public void onRetry() {
        showDefaultEmptyView();
        // Assigns 1 inside the call, so a retry always restarts from the first page, not from the
        // page that failed.
        presenter.loadExperiences(pageIndex = 1, pageSize);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == addButton) {
            ExperienceTypeActivity.start(this);
        } else if (v == addButtonAlt) {
            ExperienceTypeActivity.start(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so that no more events arrive once the activity is
        // going away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload event) {
        Experience data;
        // Code 6 carries an experience to put first. Any row with the same id is removed, then the
        // new object is inserted at index 0, so an edited entry moves to the top and a new one is
        // added. An experience with a null id never matches and is always inserted.
        if (event.code == 6 && event.data instanceof Experience) {
            Long id;
            data = ((Experience) event.data);
            //移动到首位
            List<Experience> adapterData = adapter.getData();

            for (int i = 0; i < adapterData.size(); i++) {
                id = adapterData.get(i).id;
                if (id != null && id.equals(data.id)) {
                    adapterData.remove(i);
                    // Ids are taken as unique, so the scan stops at the first match.
                    break;
                }
            }

            adapterData.add(0, data);
            // A full refresh is used because the removal and the insert can both shift positions,
            // and each row's indicator icon depends on its position.
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() > 0) {
                emptyView.setVisibility(View.GONE);
            }
        } else if (event.code == 7 && event.data instanceof Experience) {
            Long id;
            data = ((Experience) event.data);

            List<Experience> adapterData = adapter.getData();

            for (int i = 0; i < adapterData.size(); i++) {
                id = adapterData.get(i).id;
                if (id != null && id.equals(data.id)) {
                    adapterData.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            if (adapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.myExpRecyclerView);
    }

    @Override
    public ExperiencePresenter2 createPresenter() {
        return new ExperiencePresenter2(this);
    }

    /*----------------------------------------------------------------------实现类-----------------------------------------------------------------*/
    @Override
    public void showExperiences(boolean isSuccess, int pageNumber, int pageSize, List<Experience> data) {
        // On success the page state is reset first. pageIndex then takes the page the presenter
        // reports, so later load-more requests continue from it.
        if (isSuccess) {
            resetPageState();
            this.pageIndex = pageNumber;

            if (data == null) {
                data = new ArrayList<>();
            }

            // Only an empty first page shows the empty view. An empty later page takes the else
            // branch and simply ends loading more.
            if (pageIndex == 1 && data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);

                // Page 1 replaces the list, as after a retry; later pages append to it.
                if (pageIndex == 1) {
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }

                // This compares against the pageSize argument, not the field. Example: with a size
                // of 10, a page of 7 rows ends loading more, while exactly 10 rows keeps the
                // footer ready for another request, which may then come back empty.
                if (data.size() < pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // On failure a first page swaps in the full fail view, while a later page only marks
            // the load-more footer as failed, so rows already shown stay.
            emptyView.setVisibility(View.GONE);

            if (pageNumber == 1) {
                showDefaultFailView();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    /*---------------------------------------------------------------------适配器----------------------------------------------------------------*/
    private class ExperienceAdapter extends BaseQuickAdapter<Experience, BaseViewHolder> {
        /**
         * Width used to measure descriptions: the screen width less 55dp. Example: a 1080px screen
         * at density 3 gives 1080 - 165 = 915px.
         */
        public int itemWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 55f);

        public ExperienceAdapter() {
            super(R.layout.item_user_experience);
        }

        @Override
        public void convert(BaseViewHolder helper, Experience item) {
            TextView tvEpTypeName = helper.getView(R.id.tvEpTypeName);
            // The indicator icon is chosen by the item's position in the adapter list, so moving a
            // row changes its icon.
            tvEpTypeName.setCompoundDrawablesWithIntrinsicBounds(Experience.getIndicatorDrawableId(getData().indexOf(item)), 0, 0, 0);
            tvEpTypeName.setText(item.epTypeName);

            String where = item.getWhereText();
            helper.setText(R.id.tvWhere, where);
            // setGone shows each suffix only when its text is non-empty.
            helper.setGone(R.id.tvWhereSurfix, StringUtils.isNotEmpty(where));

            String when = item.getTimeText(activity);
            helper.setText(R.id.tvWhen, when);
            helper.setGone(R.id.tvWhenSurfix, StringUtils.isNotEmpty(when));
            helper.setVisible(R.id.ivEditEp, true);

            fillTags(helper, item);

            TextView seeDetials = helper.getView(R.id.tvSeeDetials);
            // Underlines the see-more label by setting the flag on its paint.
            seeDetials.getPaint().setUnderlineText(true);
            setDescription(helper.getView(R.id.tvDescribtion), seeDetials, item);

            // Clicks on the edit icon and on the see-more label go to the child-click listener set
            // in initViews.
            helper.addOnClickListener(R.id.ivEditEp, R.id.tvSeeDetials);
        }

        public final void fillTags(BaseViewHolder helper, Experience item) {
            FlexboxLayout flexboxLayout = helper.getView(R.id.fbTags);
            // Rows are recycled, so tags left from a previous item must be cleared before new ones
            // are added.
            flexboxLayout.removeAllViews();

            List<String> tags = new ArrayList<>();

            // Only love and work experiences get tags. Love adds one tag per love type name; work
            // adds the profession and then the company, each only when present. Other types end
            // with no tags and a hidden container.
            if (Experience.EPTYPE_LOVE.equals(item.epTypeId)) {
                final ArrayList<GetLoveTypeRes.DataBean> loveTypeList = item.getLoveTypeList();
                if (loveTypeList != null && loveTypeList.size() > 0) {
                    for (GetLoveTypeRes.DataBean dataBean : loveTypeList) {
                        tags.add(dataBean.loveName);
                    }
                }
            } else if (Experience.EPTYPE_WORK.equals(item.epTypeId)) {
                if (StringUtils.isNotEmpty(item.professional)) {
                    tags.add(item.professional);
                }
                if (StringUtils.isNotEmpty(item.companyName)) {
                    tags.add(item.companyName);
                }
            }

            if (tags.size() == 0) {
                flexboxLayout.setVisibility(View.GONE);
                return;
            }

            for (String tag : tags) {
                // Inflated without a parent; the margin params below supply its layout params when
                // it is added.
                View inflate = LayoutInflater.from(activity).inflate(R.layout.item_experience_tag, null);
                TextView tvTag = inflate.findViewById(R.id.tvTag);
                tvTag.setText(tag);

                FlexboxLayout.MarginLayoutParams lp = new FlexboxLayout.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                flexboxLayout.addView(inflate, lp);
            }

            flexboxLayout.setVisibility(View.VISIBLE);
        }

        public final void setDescription(TextView tvDescribtion, TextView seeMore, Experience item) {
            // Hidden up front and shown again only when the text is really clipped, since a
            // recycled row may still show the label.
            seeMore.setVisibility(View.GONE);

            if (StringUtils.isEmpty(item.describtion)) {
                tvDescribtion.setVisibility(View.GONE);
            } else {
                tvDescribtion.setVisibility(View.VISIBLE);

                // Expanded items, and descriptions of 50 characters or fewer, are shown whole;
                // only longer ones are measured.
                if (item.isExpanded) {
                    tvDescribtion.setText(item.describtion);
                } else {
                    if (item.describtion.length() > 50) {
                        // Lays out the full text at itemWidth with the text view's own paint, to
                        // find where the lines break as they would on screen.
                        StaticLayout myStaticLayout = new StaticLayout(item.describtion, tvDescribtion.getPaint(), itemWidth,
                                Layout.Alignment.ALIGN_NORMAL,  //alignment
                                1.0F,       //spacingmult
                                0.0F,       //spacingadd
                                true);        //includepad

                        String text;
                        // With more than six lines, lines one to five are kept and the ellipsis
                        // and see-more label have to fit on the sixth.
                        if (myStaticLayout.getLineCount() > 6) {
                            try {
                                // index is the offset just past line six (line index 5) in the
                                // full description.
                                int index = myStaticLayout.getLineEnd(5);
                                text = item.describtion.substring(myStaticLayout.getLineStart(5), index);

                                //去掉最后的换行
                                if (text.endsWith("\n")) {
                                    text = text.substring(0, text.length() - 1);
                                    index--;
                                }

                                int removeCount;
                                String bottom = seeMore.getText().toString();
                                String dot = "";
                                // Cuts 0 to 10 trailing characters from the sixth line until that
                                // line, plus the ellipsis, plus the label text measures narrower
                                // than itemWidth; each pass cuts one more character. If no attempt
                                // fits, the loop ends with removeCount at 11 while dot still holds
                                // the 10-character cut.
                                for (removeCount = 0; removeCount <= 10; removeCount++) {
                                    dot = text.substring(0, text.length() - removeCount) + "…";
                                    String fuck = dot + bottom;

                                    Rect rect1 = new Rect();
                                    tvDescribtion.getPaint().getTextBounds(fuck, 0, fuck.length(), rect1);

                                    if (rect1.width() < itemWidth) {
                                        break;
                                    }
                                }

                                // The shown text is the description up to the end of line six,
                                // less the cut characters, plus an ellipsis, so lines one to five
                                // stay intact.
                                text = item.describtion.substring(0, index - removeCount) + "…";

                                Rect rect1 = new Rect();
                                // The width of the clipped sixth line places the see-more label
                                // just after it, with a 2dp gap. The cast expects the label to sit
                                // in a FrameLayout.
                                tvDescribtion.getPaint().getTextBounds(dot, 0, dot.length(), rect1);
                                ((FrameLayout.LayoutParams) seeMore.getLayoutParams()).leftMargin = rect1.width() + DensityUtils.dp2px(activity, 2f);
                                seeMore.setVisibility(View.VISIBLE);

                                tvDescribtion.setText(text);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvDescribtion.setText(item.describtion);
                            }
                        } else {
                            tvDescribtion.setText(item.describtion);
                        }
                    } else {
                        tvDescribtion.setText(item.describtion);
                    }
                }
            }
        }
    }
}
