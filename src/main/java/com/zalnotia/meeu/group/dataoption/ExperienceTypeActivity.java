/*
 * Shows a two-column grid of experience types whose pictures come from ExperiencePresenter.
 * initData creates the views and the adapter, initViews wires the back button and item-child
 * clicks onto them, and initListeners asks the presenter to load, which hands its list back
 * through showExperiences. The screen slides in from the bottom when opened through either static
 * starter and slides out on finish. A RESULT_OK from any screen it launches is passed on to its
 * own caller.
 */
package com.zalnotia.meeu.group.dataoption;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.network.bean.dating.GetExperienceRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dataoption.listener.ExperiencePresenter;
import app.dataoption.listener.ExperienceTypeClickListener;
import app.dataoption.listener.ExperienceView;
import app.util.DensityUtils;

import java.util.List;

/**
 * 经历类型选择界面
 */
public class ExperienceTypeActivity extends BaseMvpActivity<ExperiencePresenter> implements ExperienceView {
    public View backView;
    public RecyclerView recyclerView;

    public ExperienceAdapter adapter;

    @Override
    public void initListeners() {
        presenter.loadExperiences();
    }

    @Override
    public void initViews() {
        // backView and adapter are assigned only in initData, so initData must have run before
        // this or these calls throw NullPointerException.
        backView.setOnClickListener(this);

        // convert registers only the icon as a clickable child, so this listener fires for taps on
        // item pictures, not on the whole cell.
        adapter.setOnItemChildClickListener(new ExperienceTypeClickListener(this));
    }

    @Override
    public void initData() {
        backView = findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_industry);

        // The span count of 2 matches ExperienceAdapter, which splits the screen width in two for
        // each item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ExperienceAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experience_type;
    }

    @Override
    public void onRetry() {
        presenter.loadExperiences();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_slide_out_bottom);
    }

    @Override
    public ExperiencePresenter createPresenter() {
        return new ExperiencePresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a RESULT_OK from any launched screen is forwarded the
        // same way.
        if (resultCode == Activity.RESULT_OK) {
            // 传递结果
            startActivityForResultCode(Activity.RESULT_OK, null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
        // Runs for every click, including the one that just called finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getDecorView() {
        return findViewById(R.id.rv_industry);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ExperienceTypeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_no_anim);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ExperienceTypeActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_no_anim);
    }

    @Override
    public void showExperiences(List<GetExperienceRes.DataBean> experiences) {
        // A null list leaves the current grid untouched instead of clearing it.
        if (experiences != null) {
            adapter.setNewData(experiences);
        }
    }

    private class ExperienceAdapter extends BaseQuickAdapter<GetExperienceRes.DataBean, BaseViewHolder> {
        /**
         * Computed once, when the adapter is built in initData; for example, with a 1080 px screen
         * and 42 dp converting to 126 px, each item is (1080 - 126) / 2 = 477 px wide.
         */
        public int itemWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dipToPx(activity, 42.0F)) / 2;
        /**
         * Keeps a 333:265 width-to-height ratio with integer division, so 477 * 265 / 333 = 126405
         * / 333 gives 379 px.
         */
        public int itemHeight = itemWidth * 265 / 333;

        public ExperienceAdapter() {
            super(R.layout.item_experience_type);
        }

        @Override
        public void convert(BaseViewHolder helper, GetExperienceRes.DataBean item) {
            ImageView iconView = helper.getView(R.id.iv_icon);

            // Written into the recycled view's existing LayoutParams on every bind, so each cell
            // gets the computed size whatever the item layout declares.
            iconView.getLayoutParams().width = itemWidth;
            iconView.getLayoutParams().height = itemHeight;

            ExperienceTypeActivity.this.getImageLoader().load(item.picUrl).centerCrop().into(iconView);

            helper.addOnClickListener(R.id.iv_icon);
        }
    }
}
