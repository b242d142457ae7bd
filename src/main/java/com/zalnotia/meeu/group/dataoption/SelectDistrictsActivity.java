/*
 * Lists the districts under one city, as the last level of area selection. start puts a province
 * id, a city id and a 不限 flag into the Intent. initData reads them back with -1/false defaults and
 * runs LoadDistrictsTask, which queries AreaDatabase off the main thread and fills dataList,
 * selectedProvince and selectedCity. onPostExecute gives the list to DistrictAdapter, and taps go
 * to DistrictItemClickListener, which receives this activity and can use its public getters and
 * setters.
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
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dao.relation.AreaDatabase;
import app.dataoption.listener.DistrictItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择页面的区县级别
 *
 * 描述： 根据传入的省id和市id，异步加载该市下属的区县列表。
 */
public class SelectDistrictsActivity extends BaseActivity {
    /**
     * 异步加载区县数据，并补全各地区的下级地区数量
     */
    private class LoadDistrictsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shows the empty view until onPostExecute calls resetPageState.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDefaultEmptyView();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a worker thread; the three fields it writes are read later by the adapter
            // and the click listener.
            AreaDatabase db = AreaDatabase.getInstance(getActivity());

            /** 加载区县地区 */
            if (getProvinceId() != -1) {
                // 加载省对象
                selectedProvince = db.queryArea(getProvinceId());

                // Both ids must be set to list anything. With a province but cityId -1, only
                // selectedProvince is filled and the list stays empty, so start(a, 10, -1, true)
                // shows no rows, not even 不限.
                if (getCityId() != -1) {

                    //增加“不限”对象
                    if (isContainsNoLimit()) {
                        // Id 0 marks the 不限 choice; it is added first, ahead of the city's
                        // districts.
                        GetAreaRes.DataBean noLimitCity = new GetAreaRes.DataBean();
                        noLimitCity.id = 0;//代表不限
                        noLimitCity.name = "不限";
                        noLimitCity.childCount = 0;
                        dataList.add(noLimitCity);
                    }

                    // selectedCity is the city whose children become the list rows.
                    selectedCity = db.queryArea(getCityId());
                    dataList.addAll(db.queryChildren(selectedCity));
                }
            }

            // 查询子数据的childCount
            for (GetAreaRes.DataBean area : dataList) {
                // A negative childCount means not yet counted, as in the city page. The count is
                // computed and given to updateArea even though DistrictAdapter never displays it.
                if (area.childCount < 0){
                    area.childCount = db.countChildren(area);
                    db.updateArea(area);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread and hands over the list the task filled.
            adapter.setNewData(dataList);
            resetPageState();
        }
    }

    private class DistrictAdapter extends BaseQuickAdapter<GetAreaRes.DataBean, BaseViewHolder> {

        public DistrictAdapter (){
            super(R.layout.item_simple_text);
        }

        @Override
        public void convert(BaseViewHolder helper, GetAreaRes.DataBean item) {
            // Only the name is shown; unlike the city list, there is no arrow whatever childCount
            // holds.
            helper.setText(R.id.tv_1, item.name);
        }
    }


    private static final String KEY_CITY_ID = "ExtraCityId";
    private static final String KEY_PROVINCE_ID = "ExtraProvinceId";
    private static final String KEY_CONTAINS_NO_LIMIT = "ExtraContainsNoLimit";

    /**
     * Default to -1 when missing from the Intent; the load task treats -1 as not given.
     */
    public int provinceId, cityId;
    public boolean containsNoLimit/*是否包括“不限”选项*/;

    /** 上下文 */
    public BaseActivity getActivity() {
        return activity;
    }
    /** 获取当前省id */
    public int getProvinceId() {
        return provinceId;
    }
    /** 获取当前市id */
    public int getCityId() {
        return cityId;
    }
    /** 是否包括“不限”选项 */
    public boolean isContainsNoLimit() {
        return containsNoLimit;
    }
    /** 获取列表数据 */
    public List getDataList() {
        return dataList;
    }
    /** 获取自己的适配器 */
    public DistrictAdapter getAdapter() {
        return adapter;
    }
    public GetAreaRes.DataBean getSelectedProvince() {
        return selectedProvince;
    }
    public GetAreaRes.DataBean getSelectedCity() {
        return selectedCity;
    }
    /* 当前省和市的数据对象 */
    public GetAreaRes.DataBean selectedProvince, selectedCity;

    public View backButton;

    public RecyclerView recyclerView;

    public List<GetAreaRes.DataBean> dataList = new ArrayList<>();

    /**
     * Null until initViews creates it, which is why initListeners and onPostExecute rely on
     * initViews having run.
     */
    public SelectDistrictsActivity.DistrictAdapter adapter;

    /**
     * 打开区县选择页面
     *
     * @param activity 来源
     * @param provinceId 省id
     * @param cityId 市id
     */
    public static void start(Activity activity, int provinceId, int cityId, boolean containNoLimit) {
        Intent starter = new Intent(activity, SelectDistrictsActivity.class);
        starter.putExtra(KEY_PROVINCE_ID, provinceId);
        starter.putExtra(KEY_CITY_ID, cityId);
        starter.putExtra(KEY_CONTAINS_NO_LIMIT, containNoLimit);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_districts_select;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The province key uses the same string as in SelectCityActivity, but here a city id is
        // required as well.
        provinceId = intent.getIntExtra(KEY_PROVINCE_ID, -1);
        cityId = intent.getIntExtra(KEY_CITY_ID, -1);
        containsNoLimit = intent.getBooleanExtra(KEY_CONTAINS_NO_LIMIT, false);
        // onPostExecute uses adapter, which initViews creates.
        new SelectDistrictsActivity.LoadDistrictsTask().execute();
    }

    @Override
    public void initListeners() {
        // backButton and adapter are assigned in initViews, which runs before this.
        backButton.setOnClickListener(this);
        adapter.setOnItemClickListener(new DistrictItemClickListener(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back button closes the page; every click routed here is still passed to the
        // tracking helper.
        if (v == backButton) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.ls_city);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The task's onPostExecute later replaces this adapter's data with dataList.
        adapter = new SelectDistrictsActivity.DistrictAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.ls_city);
    }

    /**
     * Returns its argument, since a Java assignment evaluates to the assigned value.
     */
    public GetAreaRes.DataBean setSelectedProvince(GetAreaRes.DataBean selectedProvince) {
        return this.selectedProvince = selectedProvince;
    }
    public GetAreaRes.DataBean setSelectedCity(GetAreaRes.DataBean selectedCity) {
        return this.selectedCity = selectedCity;
    }
}
