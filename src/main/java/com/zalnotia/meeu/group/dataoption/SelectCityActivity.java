/*
 * Shows one level of the area hierarchy as a tappable list. start packs a parent-area id, an
 * optional province id and two flags into the Intent, and initData reads them back with -1/false
 * defaults and runs LoadCitiesTask. The task queries AreaDatabase off the main thread, fills
 * dataList and the selectedProvince/selectedCity fields, and onPostExecute hands the list to
 * CityAdapter, which marks rows that have children with an arrow. Taps go to
 * CityItemClickListener, and a local receiver for area-selected broadcasts stays registered from
 * initViews until onDestroy. Both listeners get this activity and can read or change its state
 * through the public getters and setters.
 */
package com.zalnotia.meeu.group.dataoption;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.constant.AppBroadcastActions;
import app.dao.relation.AreaDatabase;
import app.dataoption.listener.CityItemClickListener;
import app.dataoption.listener.CloseActivityReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择页面
 * 描述： 根据传入的上级地区id，异步加载下级地区列表。
 */

public class SelectCityActivity extends BaseActivity {
    /**
     * 异步加载地区数据，并补全各地区的下级地区数量
     */
    private class LoadCitiesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread before loading starts; the empty view shown here stays until
         * onPostExecute calls resetPageState.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDefaultEmptyView();
        }

        /**
         * Runs on a worker thread, so the database calls stay off the UI thread. It writes
         * dataList, selectedProvince and selectedCity, which the adapter and listeners read later.
         */
        @Override
        public Void doInBackground(Void... voids) {
            AreaDatabase db = AreaDatabase.getInstance(getActivity());

            // 上级地区id有效时才加载
            if (getCountryId() != -1) {
                // 加载上级地区对象
                selectedProvince = db.queryArea(getCountryId());

                // 指定了省时加载省下属地区，否则加载上级地区的下属地区
                if (getProvinceId() != -1) {

                    //增加“不限”对象
                    if (isContainsNoLimit()) {
                        // The placeholder is only added in the province branch, so start(a, 1, -1,
                        // true, false) lists just the children of area 1 with no 不限 row. When it
                        // is added, it comes first, ahead of the queried rows.
                        GetAreaRes.DataBean noLimitCity = new GetAreaRes.DataBean();
                        noLimitCity.id = 0;//代表不限
                        noLimitCity.name = "不限";
                        noLimitCity.childCount = 0;
                        dataList.add(noLimitCity);
                    }

                    // selectedProvince holds the area for countryId and selectedCity the area for
                    // provinceId, so with both ids set the list shows the children of the second
                    // one.
                    selectedCity = db.queryArea(getProvinceId());
                    dataList.addAll(db.queryChildren(selectedCity));
                } else {
                    dataList.addAll(db.queryChildren(selectedProvince));
                }
            }
            // 查询子数据的childCount
            for (GetAreaRes.DataBean area : dataList) {
                // A negative childCount means the count was never computed. For example, an area
                // read with -1 gets countChildren, say 4, and updateArea is given the new value.
                // The 不限 row has 0 and is skipped.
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
            // The adapter gets the same list object the task filled.
            adapter.setNewData(dataList);
            resetPageState();
        }
    }

    /**
     * Renders each area as one text row from item_simple_text.
     */
    private class CityAdapter extends BaseQuickAdapter<GetAreaRes.DataBean, BaseViewHolder> {

        public CityAdapter (){
            super(R.layout.item_simple_text);
        }

        @Override
        public void convert(BaseViewHolder helper, GetAreaRes.DataBean item) {
            TextView tv = helper.getView(R.id.tv_1);
            tv.setText(item.name);
            // Resource id 0 means no drawable, so only rows with childCount above 0 show the
            // ic_enter arrow on the right. The 不限 row has 0 and never shows it.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.childCount>0?R.drawable.ic_enter:0, 0);
        }
    }


    private static final String KEY_COUNTRY_ID = "ExtraCountryId";
    private static final String KEY_PROVINCE_ID = "ExtraProvinceId";
    private static final String KEY_CONTAINS_NO_LIMIT = "ExtraContainsNoLimit";
    private static final String KEY_SELECT_DISTRICTS_AREA = "ExtraSelectDistrictsArea";


    /**
     * Both ids default to -1 when the Intent lacks them, and the load task treats -1 as not given.
     */
    public int provinceId, countryId;
    public boolean containsNoLimit/*是否包括“不限”选项*/, selectDistrictsArea;

    /**
     * Built with this activity; toggleReceiver registers it in initViews and unregisters it in
     * onDestroy.
     */
    public BroadcastReceiver receiver = new CloseActivityReceiver(this);


    public boolean isSelectDistrictsArea() {
        return selectDistrictsArea;
    }
    /** 上下文 */
    public BaseActivity getActivity() {
        return activity;
    }
    /** 获取省id */
    public int getProvinceId() {
        return provinceId;
    }
    /** 获取上级地区id */
    public int getCountryId() {
        return countryId;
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
    public CityAdapter getAdapter() {
        return adapter;
    }
    /**
     * Null until the load task has queried it, and it stays null when countryId is -1.
     */
    public GetAreaRes.DataBean getSelectedProvince() {
        return selectedProvince;
    }
    public GetAreaRes.DataBean getSelectedCity() {
        return selectedCity;
    }
    /* 当前加载的上级地区和省的数据对象 */
    public GetAreaRes.DataBean selectedProvince, selectedCity;

    public View backButton;

    public RecyclerView recyclerView;

    public List<GetAreaRes.DataBean> dataList = new ArrayList<>();

    public CityAdapter adapter;

    /**
     * 打开地区选择页
     *
     * @param activity 来源
     * @param countryId 上级地区id，为-1时不加载数据
     * @param provinceId 省id，为-1时加载上级地区的下属地区
     */
    public static void start(Activity activity, int countryId, int provinceId, boolean containNoLimit, boolean selectDistricts) {
        Intent starter = new Intent(activity, SelectCityActivity.class);
        starter.putExtra(KEY_COUNTRY_ID, countryId);
        starter.putExtra(KEY_PROVINCE_ID, provinceId);
        starter.putExtra(KEY_CONTAINS_NO_LIMIT, containNoLimit);
        starter.putExtra(KEY_SELECT_DISTRICTS_AREA, selectDistricts);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_select;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The -1 defaults match the sentinel checked in doInBackground, so a start without extras
        // loads nothing and leaves the list empty.
        countryId = intent.getIntExtra(KEY_COUNTRY_ID, -1);
        provinceId = intent.getIntExtra(KEY_PROVINCE_ID, -1);
        containsNoLimit = intent.getBooleanExtra(KEY_CONTAINS_NO_LIMIT, false);
        selectDistrictsArea = intent.getBooleanExtra(KEY_SELECT_DISTRICTS_AREA, false);
        // onPostExecute of this task uses adapter, which initViews creates.
        new SelectCityActivity.LoadCitiesTask().execute();
    }

    @Override
    public void initListeners() {
        // backButton and adapter are assigned in initViews, which runs before this.
        backButton.setOnClickListener(this);

        adapter.setOnItemClickListener(new CityItemClickListener(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back button finishes the page; the tracking call below runs for every click
        // routed here.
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

        adapter = new CityAdapter();
        recyclerView.setAdapter(adapter);

        // Each register must be matched by the unregister in onDestroy, or LocalBroadcastManager
        // keeps holding this receiver and, through it, this activity.
        toggleReceiver(true);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.ls_city);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        toggleReceiver(false);
    }


    /**
     * true listens for ACTION_AREA_SELECTED on the in-process LocalBroadcastManager only; false
     * removes the receiver from every action it was registered for.
     */
    public final void toggleReceiver(boolean m) {
        if (m) {
            IntentFilter intent = new IntentFilter();
            intent.addAction(AppBroadcastActions.ACTION_AREA_SELECTED);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intent);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }


    /**
     * An assignment expression yields the assigned value, so the setter returns its argument.
     */
    public GetAreaRes.DataBean setSelectedProvince(GetAreaRes.DataBean selectedProvince) {
        return this.selectedProvince = selectedProvince;
    }
    public GetAreaRes.DataBean setSelectedCity(GetAreaRes.DataBean selectedCity) {
        return this.selectedCity = selectedCity;
    }

}
