/*
 * Lets the user pick an area from a list read from the local area database, shows the current
 * choice as comma-joined text, and either sends it to the server as a hometown or permanent
 * address or returns it to the calling activity. start packs the access mode, request code and
 * display text into the intent. initData binds views, builds the adapter and registers the
 * location receiver. initListeners reads the extras, sets up the screen and starts both the list
 * load and the location lookup. The province, city and district fields are the shared selection
 * read by submitHometown, submitPermanent, updateSelectedAreaText and finishWithResult; the
 * listener objects each get this activity.
 */
package com.zalnotia.meeu.group.dataoption;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.zalnotia.meeu.network.bean.user.AddUserHometownReq;
import com.zalnotia.meeu.network.bean.user.AddUserPermanentReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.dao.relation.AreaDatabase;
import app.dataoption.listener.AreaBroadcastReceiver;
import app.dataoption.listener.AreaSelectHandler;
import app.dataoption.listener.CitySubmitObserver;
import app.dataoption.listener.LocationBackClickListener;
import app.dataoption.listener.LocationConfirmClickListener;
import app.dataoption.listener.LocationItemClickListener;
import app.dataoption.listener.LocationModeClickListener;
import app.dataoption.listener.LocationPermissionObserver;
import app.dataoption.listener.ProvinceSubmitObserver;
import app.analytics.LocationHelper;
import app.util.LanguageUtil;
import app.constant.AppBroadcastActions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelectLocationActivity extends BaseActivity {

    public LocationAdapter adapter;
    public ImageView backButton;
    public TextView skipButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView confirmButton;
    public TextView selectedAreaText;
    public ImageView locationIcon;
    public TextView locateText;

    /**
     * LoadAreasTask fills this on a background thread before the adapter gets it; the task only
     * appends, so it is expected to run once per activity.
     */
    public List<GetAreaRes.DataBean> areaList = new ArrayList<>();

    public AreaDatabase areaDatabase;
    /**
     * Holds -1 when the extra is missing, which takes the non-257 branch in initListeners.
     */
    public int access;
    public boolean locateEnabled;
    public boolean allowUnlimited;
    public boolean selectable;
    public GetAreaRes.DataBean province;
    public GetAreaRes.DataBean city;
    public GetAreaRes.DataBean district;
    public GetAreaRes.DataBean locatedProvince;
    public GetAreaRes.DataBean locatedCity;
    public GetAreaRes.DataBean locatedDistrict;
    public int requestCode;
    public boolean locating;
    /**
     * Created with the activity, registered in initData and unregistered in onDestroy.
     */
    public BroadcastReceiver locationReceiver = new AreaBroadcastReceiver(this);

    /**
     * The request code is used twice: as the startActivityForResult code the caller gets back, and
     * as an extra that picks the title texts and, in access mode 257, whether locating is enabled.
     */
    public static void start(Activity activity, int access, int requestCode, String selectedAreaStr) {
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        intent.putExtra("ExtraAccess", access);
        intent.putExtra("ExtraRequestCode", requestCode);
        intent.putExtra("ExtraCurrentSelectAreaStr", selectedAreaStr);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // initListeners reads views bound in initData, so it depends on initData having run first.
        areaDatabase = AreaDatabase.getInstance(activity);

        access = getIntent().getIntExtra("ExtraAccess", -1);
        requestCode = getIntent().getIntExtra("ExtraRequestCode", -1);
        String selectedAreaStr = getIntent().getStringExtra("ExtraCurrentSelectAreaStr");

        // The extra must be non-null or this throws. Slashes become the full-width comma that
        // updateSelectedAreaText also uses, so "A/B/C" shows as "A，B，C".
        selectedAreaText.setText(selectedAreaStr.replaceAll("/", "，"));

        // Mode 257 hides skip and subtitle and adds the "不限" entry to the list; locating is on
        // only for request code 4097. Any other mode, including a missing -1, allows selection and
        // locating and shows skip and subtitle.
        if (257 == access) {
            selectable = false;
            allowUnlimited = true;
            if ((4096 + 1) == requestCode) {
                locateEnabled = true;
            } else {
                locateEnabled = false;
            }
            skipButton.setVisibility(View.GONE);
            // 隐藏标题下的说明
            subtitleText.setVisibility(View.GONE);
        } else {
            selectable = true;
            allowUnlimited = false;
            locateEnabled = true;
            skipButton.setVisibility(View.VISIBLE);
            // 显示标题下的说明
            subtitleText.setVisibility(View.VISIBLE);
        }

        // 根据code显示内容
        if ((4096 + 1) == requestCode) {
            // A request code other than 4097 or 4098 leaves the layout's own texts in place.
            titleText.setText(R.string.title_permanent);
            subtitleText.setText(R.string.title_permanent_desc);
            confirmButton.setText(R.string.is_permanent);
        } else if ((4096 + 2) == requestCode) {
            titleText.setText(R.string.title_hometown);
            subtitleText.setText(R.string.title_hometown_desc);
            confirmButton.setText(R.string.is_hometown);
        }

        // The list load runs in the background while loadProvinces starts the location lookup, so
        // the two can finish in either order.
        new LoadAreasTask().execute();
        loadProvinces();
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton.setOnClickListener(new LocationBackClickListener(this));
        skipButton.setOnClickListener(new LocationModeClickListener(this));
        confirmButton.setOnClickListener(new LocationConfirmClickListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        backButton = findViewById(R.id.iv_back);
        skipButton = findViewById(R.id.tv_right);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        confirmButton = findViewById(R.id.tv_confirm);
        selectedAreaText = findViewById(R.id.tv_selected_area);
        locationIcon = findViewById(R.id.iv_location_icon);
        locateText = findViewById(R.id.tv_locate);

        RecyclerView locationRecycler = findViewById(R.id.rv_location);
        locationRecycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LocationAdapter();
        locationRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new LocationItemClickListener(this));

        // Paired with the false call in onDestroy.
        registerLocationReceiver(true);
    }

    /**
     * Needs a province and a city; a district is needed only when the city has children. A
     * childCount still below zero passes as no children. Example: province id 10, city id 20 with
     * childCount 0 and no district sends province id 10 as both province and city, and city id 20
     * as the district.
     */
    public final void submitHometown() {
        if (null == province || null == city) {
            showToast(R.string.location_hometown_empty);
            return;
        }
        if (city.childCount > 0 && null == district) {
            showToast(R.string.location_hometown_empty);
            return;
        }

        showLoading();
        AddUserHometownReq req = new AddUserHometownReq();
        if (null != district) {
            req.hometownProvinceId = province.id;
            req.hometownProvince = province.name;
            req.hometownCityId = city.id;
            req.hometownCity = city.name;
            req.hometownDistrictId = district.id;
            req.hometownDistrict = district.name;
        } else {
            // 无区县时，省份同时作为城市，城市作为区县
            req.hometownProvinceId = req.hometownCityId = province.id;
            req.hometownProvince = req.hometownCity = province.name;
            req.hometownDistrictId = city.id;
            req.hometownDistrict = city.name;
        }
        // The request runs on the IO scheduler and the observer is called on the main thread with
        // this activity and the endpoint path.
        RetrofitManager.getInstance().api().addUserHometown(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CitySubmitObserver(this, activity, "user/meeu/app/user/addUserHometown"));
    }

    /**
     * Same checks and field mapping as submitHometown, filling the permanent fields, showing the
     * permanent empty message and using a ProvinceSubmitObserver.
     */
    public final void submitPermanent() {
        if (null == province || null == city) {
            showToast(R.string.location_permanent_empty);
            return;
        }
        if (city.childCount > 0 && null == district) {
            showToast(R.string.location_permanent_empty);
            return;
        }

        showLoading();
        AddUserPermanentReq req = new AddUserPermanentReq();
        if (null != district) {
            req.permanentProvinceId = province.id;
            req.permanentProvince = province.name;
            req.permanentCityId = city.id;
            req.permanentCity = city.name;
            req.permanentDistrictId = district.id;
            req.permanentDistrict = district.name;
        } else {
            // 无区县时，省份同时作为城市，城市作为区县
            req.permanentProvinceId = req.permanentCityId = province.id;
            req.permanentProvince = req.permanentCity = province.name;
            req.permanentDistrictId = city.id;
            req.permanentDistrict = city.name;
        }
        RetrofitManager.getInstance().api().addUserPermanent(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProvinceSubmitObserver(this, activity, "user/meeu/app/user/addUserPermanent"));
    }

    /**
     * The area list itself is read by LoadAreasTask; this only starts a LocationHelper on the
     * application context and hands it a handler bound to this activity.
     */
    public final void loadProvinces() {
        LocationHelper helper = new LocationHelper(MyApplication.getInstance());
        AreaSelectHandler handler = new AreaSelectHandler(this);
        helper.start(handler);
    }

    public final void onLocateFailed() {
        locating = false;
        locateText.setText("定位失败");
        locationIcon.setBackground(getResources().getDrawable(R.drawable.bg_location_failed));
    }

    public final void requestLocationPermission() {
        // The permission result goes to a LocationPermissionObserver bound to this activity.
        getProgressHelper().request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new LocationPermissionObserver(this));
    }

    /**
     * District may be null when the chosen city has no children. The caller gets RESULT_OK under
     * the request code it passed to start.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("ExtraAreaProvince", province);
        intent.putExtra("ExtraAreaCity", city);
        intent.putExtra("ExtraAreaDistricts", district);
        setResult(RESULT_OK, intent);
        activity.finish();
    }

    private class LoadAreasTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The empty view stays up until onPostExecute resets the page state.
            activity.showDefaultEmptyView();
        }

        @Override
        public Void doInBackground(Void... params) {
            if (allowUnlimited) {
                // The placeholder has id 0, which updateSelectedAreaText treats as no city or
                // district, and childCount 0, so it shows no arrow.
                GetAreaRes.DataBean data = new GetAreaRes.DataBean();
                data.id = 0;
                data.name = "不限";
                data.childCount = 0;
                areaList.add(data);
            }

            AreaDatabase db = AreaDatabase.getInstance(activity);
            areaList.addAll(db.getProvinces());

            // A negative childCount marks a row whose children were never counted; counting and
            // saving it once means later loads skip the query. Example: a province stored with -1
            // and 17 children is saved with 17.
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
            // Runs on the main thread, so the adapter only sees the list after the background work
            // is done.
            adapter.setNewData(areaList);
            activity.resetPageState();
        }
    }

    /**
     * Builds "province，city，district" using names for the current language code. A city that is
     * null or has id 0 stops the text after the province, even when a district is set; a district
     * with id 0 is left out.
     */
    public final void updateSelectedAreaText() {
        int languageCode = LanguageUtil.getLanguageCode();

        StringBuilder builder = new StringBuilder();
        if (province != null) {
            builder.append(province.getNameByLang(languageCode));

            if (city != null && city.id != 0) {
                builder.append("，").append(city.getNameByLang(languageCode));

                if (district != null && district.id != 0) {
                    builder.append("，").append(district.getNameByLang(languageCode));
                }
            }
        }

        selectedAreaText.setText(builder.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerLocationReceiver(false);
    }

    /**
     * Shows each area's name, with an arrow icon only when it has at least one child.
     */
    private class LocationAdapter extends BaseQuickAdapter<GetAreaRes.DataBean, BaseViewHolder> {

        public LocationAdapter() {
            super(R.layout.list_item_location);
        }

        @Override
        public void convert(BaseViewHolder helper, GetAreaRes.DataBean item) {
            TextView nameText = helper.getView(R.id.tv_name);
            nameText.setText(item.name);
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.childCount > 0 ? R.drawable.ic_enter : 0, 0);
        }
    }

    /**
     * true registers for LOCATION_ACTION through the app-local broadcast manager only; false
     * unregisters the same receiver instance.
     */
    public final void registerLocationReceiver(boolean isRegister) {
        if (isRegister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppBroadcastActions.LOCATION_ACTION);
            LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, filter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        }
    }

}
