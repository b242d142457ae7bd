/*
 * Shows one level of child areas from the local area database, below a given country or below a
 * province inside it, for a caller that started it with startActivityForResult. start passes both
 * ids as extras. initListeners reads them and starts LoadAreaTask, which sets province and city
 * and fills areaList in the background. Item clicks go to an AreaItemClickListener2 bound to this
 * activity. initViews and initListeners use the button and adapter bound in initData, so initData
 * must run first.
 */
package com.zalnotia.meeu.group.dataoption;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dao.relation.AreaDatabase;
import app.dataoption.listener.AreaItemClickListener2;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmallAreaActivity extends BaseActivity {

    public View closeButton;
    public RecyclerView areaRecycler;
    public AreaAdapter areaAdapter;

    public List<GetAreaRes.DataBean> areaList = new ArrayList<>();
    public GetAreaRes.DataBean province;
    public GetAreaRes.DataBean city;
    public GetAreaRes.DataBean district;
    /**
     * Both ids hold -1 when the extra is missing.
     */
    public int countryId;
    public int provinceId;

    /**
     * @param requestCode 两个Activity之间传递参数的标识
     * @param countryId 国家ID
     * @param provinceId 省份ID
     */
    public static void start(Activity activity, int requestCode, int countryId, int provinceId) {
        Intent intent = new Intent(activity, SmallAreaActivity.class);
        Logger.log("CountryId=" + countryId + ", ProvinceId=" + provinceId);
        intent.putExtra("CountryId", countryId);
        intent.putExtra("ProvinceId", provinceId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();
        countryId = intent.getIntExtra("CountryId", -1);
        provinceId = intent.getIntExtra("ProvinceId", -1);
        new LoadAreaTask().execute();
    }

    @Override
    public void initViews() {
        // The activity itself handles the click, in onClick.
        closeButton.setOnClickListener(this);
        areaAdapter.setOnItemClickListener(new AreaItemClickListener2(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_area;
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.rv_area_list);
    }

    @Override
    public void initData() {
        closeButton = findViewById(R.id.iv_back);
        areaRecycler = findViewById(R.id.rv_area_list);

        areaRecycler.setLayoutManager(new LinearLayoutManager(this));
        areaAdapter = new AreaAdapter();
        areaRecycler.setAdapter(areaAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close button finishes; every click, this one included, is then reported to the
        // analytics helper.
        if (v == closeButton) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private class LoadAreaTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDefaultEmptyView();
        }

        @Override
        public Void doInBackground(Void... params) {
            AreaDatabase db = AreaDatabase.getInstance(activity);

            // 初始显示哪些区域
            if (-1 != countryId) {
                province = db.findById(countryId);
                if (-1 != provinceId) {
                    city = db.findById(provinceId);
                    areaList.addAll(db.getChildren(city));
                } else {
                    areaList.addAll(db.getChildren(province));
                }
            }

            // Rows still marked with a negative childCount are counted once and saved, as in the
            // location list.
            for (GetAreaRes.DataBean item : areaList) {
                if (item.childCount < 0) {
                    item.childCount = db.countChildren(item);
                    db.saveChildCount(item);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // 显示数据
            areaAdapter.setNewData(areaList);
            resetPageState();
        }
    }

    /**
     * Shows each area's name, with an arrow only when the area has at least one child.
     */
    private class AreaAdapter extends BaseQuickAdapter<GetAreaRes.DataBean, BaseViewHolder> {

        public AreaAdapter() {
            super(R.layout.list_item_small_area);
        }

        @Override
        public void convert(BaseViewHolder helper, GetAreaRes.DataBean item) {
            TextView nameText = helper.getView(R.id.tv_name);
            nameText.setText(item.name);
            int res = item.childCount > 0 ? R.drawable.ic_enter : 0;
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        }
    }

}
