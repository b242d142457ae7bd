/*
 * Lists industries from the getProfessional request in a single column and marks entries that have
 * children with a right arrow. initData builds the list, initViews attaches the back and
 * item-click listeners, and initListeners reads the "AnimOut" extra before starting the load,
 * whose result IndustryObserver receives on the main thread. When a screen it launched with
 * request code 1 returns RESULT_OK, this screen closes too, skipping its slide-out animation.
 */
package com.zalnotia.meeu.group.dataoption;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.EmptyReq;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dataoption.listener.IndustryItemClickListener;
import app.dataoption.listener.IndustryObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * 行业选择界面
 */
public class IndustryActivity extends BaseActivity {
    public View backView;
    public RecyclerView recyclerView;

    public IndustryAdapter adapter;

    public List<GetProfessionalRes.DataBean> industries = new ArrayList<>();

    /**
     * True only when the "AnimOut" extra was set, which start() does; otherwise finish plays no
     * custom exit animation.
     */
    public boolean animOut;

    @Override
    public void initListeners() {
        animOut = getIntent().getBooleanExtra("AnimOut", false);

        loadIndustries();
    }

    @Override
    public void initViews() {
        backView.setOnClickListener(this);

        // Item taps go to IndustryItemClickListener with this activity; the adapter must already
        // exist, which initData ensures.
        adapter.setOnItemClickListener(new IndustryItemClickListener(this));
    }

    @Override
    public void initData() {
        backView = findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_industry);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IndustryAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_industry;
    }

    @Override
    public void onRetry() {
        loadIndustries();
    }

    public void loadIndustries() {
        // The empty view is shown before each request; onRetry calls back into this method, so a
        // retry repeats the whole request.
        showDefaultEmptyView();

        // The request runs on the io scheduler and the observer is called on the main thread, so
        // IndustryObserver may touch the views directly.
        RetrofitManager
                .getInstance()
                .api()
                .getProfessional(new EmptyReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IndustryObserver(this, activity, "base/meeu/app/base/getProfessional"));
    }

    @Override
    public void finish() {
        super.finish();
        if (animOut) {
            overridePendingTransition(0, R.anim.anim_slide_out_bottom);
        }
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getDecorView() {
        return findViewById(R.id.rv_industry);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, IndustryActivity.class);
        intent.putExtra("AnimOut", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.anim_no_anim);
    }

    public class IndustryAdapter extends BaseQuickAdapter<GetProfessionalRes.DataBean, BaseViewHolder> {
        public IndustryAdapter() {
            super(R.layout.item_industry_second);
        }

        @Override
        public void convert(BaseViewHolder helper, GetProfessionalRes.DataBean item) {
            TextView textView = helper.getView(R.id.tv_title);
            textView.setText(item.name);

            // The zeros mean no drawable on the other sides; for example childCount 3 shows the
            // arrow at the end of the row, while childCount 0 shows nothing there.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.childCount > 0 ? R.drawable.icon_right_arrow : 0, 0);
        }
    }
}
