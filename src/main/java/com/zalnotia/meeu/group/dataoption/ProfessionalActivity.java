/*
 * Lists the child positions of one industry that a caller passes in as the "Industry" extra.
 * initListeners reads that industry and starts LoadProfessionalTask, which reads the children from
 * ProfessionalDao on a worker thread and then hands the collected list to the adapter on the main
 * thread. Taps on a row go to ProfessionalItemClickListener.
 */
package com.zalnotia.meeu.group.dataoption;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dao.relation.ProfessionalDao;
import app.dataoption.listener.ProfessionalItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位选择界面
 */
public class ProfessionalActivity extends BaseActivity {
    public View backView;
    public RecyclerView recyclerView;

    public ProfessionalAdapter adapter;

    public List<GetProfessionalRes.DataBean> professions = new ArrayList<>();

    /**
     * Null if the screen was opened without the "Industry" extra; startForResult never does that.
     */
    public GetProfessionalRes.DataBean industry;

    @Override
    public void initListeners() {
        industry = (GetProfessionalRes.DataBean) getIntent().getSerializableExtra("Industry");

        new LoadProfessionalTask().execute();
    }

    @Override
    public void initViews() {
        backView.setOnClickListener(this);

        adapter.setOnItemClickListener(new ProfessionalItemClickListener(this));
    }

    @Override
    public void initData() {
        // The close button here is iv_close, not iv_back as on the other pickers, and tapping it
        // only finishes the screen.
        backView = findViewById(R.id.iv_close);
        recyclerView = (RecyclerView) findViewById(R.id.rv_industry);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProfessionalAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_professional;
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

    public static void startForResult(Activity activity, int requestCode, GetProfessionalRes.DataBean industry) {
        // A null industry starts nothing, so the caller then receives no result for requestCode.
        if (industry != null) {
            Intent intent = new Intent(activity, ProfessionalActivity.class);
            intent.putExtra("Industry", industry);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private class ProfessionalAdapter extends BaseQuickAdapter<GetProfessionalRes.DataBean, BaseViewHolder> {
        public ProfessionalAdapter() {
            super(R.layout.item_industry);
        }

        @Override
        public void convert(BaseViewHolder helper, GetProfessionalRes.DataBean item) {
            helper.setText(R.id.tv_title, item.name);
        }
    }

    private class LoadProfessionalTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            ProfessionalDao dao = ProfessionalDao.getInstance(activity);

            // Runs on the AsyncTask's worker thread, keeping the database read off the main
            // thread.
            List<GetProfessionalRes.DataBean> children = dao.getChildrenOf(industry);

            // Appends rather than replaces; professions holds only one industry's children because
            // the task is executed once, from initListeners.
            professions.addAll(children);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after doInBackground returns, which is why the adapter is
            // updated here and not in the background step.
            adapter.setNewData(professions);
        }
    }
}
