/*
 * Shows the profile fields a user still has to fill in and collects the chosen school and two
 * areas. The launching screen passes a serializable list of required items. initData binds the
 * views, initListeners reveals one layout per required item type, and initViews attaches click
 * listeners that open pickers. Picker results arrive in onActivityResult, which writes the school
 * name and id, or a slash-joined area path, into the matching view.
 */
package com.zalnotia.meeu.group.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.entity.School;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.zalnotia.meeu.network.bean.user.GetUserNeedPerfectItemRes;

import app.analytics.AnalyticsTracker;
import app.team.HomeLocationClickListener;
import app.team.PerfectItemConfirmListener;
import app.team.PerfectItemSubmitListener;
import app.team.SchoolSelectClickListener;
import app.team.WorkLocationClickListener;
import app.util.LanguageUtil;

import java.util.List;

/***
 * 完善信息 需要的条目
 */
public class NeedPerfectItemActivity extends BaseActivity {

    public ImageView arrowSchool;
    public ViewGroup layoutA, layoutB, layoutC;
    public ImageView arrowArea;
    public ImageView arrowAreaAlt;

    public TextView schoolView;
    public TextView areaView;
    public TextView areaViewAlt;
    /**
     * Last area picked, from either area picker; every getAreaDisplayText call overwrites these,
     * so they hold whichever picker returned most recently.
     */
    public GetAreaRes.DataBean province;
    public GetAreaRes.DataBean city;
    public GetAreaRes.DataBean district;
    public GetUserNeedPerfectItemRes perfectItemRes;

    @Override
    public int getLayoutId() {
        return R.layout.home_need_perfect_item_activity;
    }

    /**
     * Passes the required items under the key initListeners reads back, then records an analytics
     * event.
     */
    public static void start(Activity activity, GetUserNeedPerfectItemRes perfectItemRes) {
        Intent intent = new Intent(activity, NeedPerfectItemActivity.class);
        intent.putExtra("ExtraNeedPerfectItemRes", perfectItemRes);
        activity.startActivity(intent);
        AnalyticsTracker.trackGroupchatUmessage();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        perfectItemRes = (GetUserNeedPerfectItemRes) getIntent().getSerializableExtra("ExtraNeedPerfectItemRes");
        // Relies on layoutA to layoutC being bound already; with no extra or no list, every layout
        // keeps the visibility its layout file gives it.
        if (perfectItemRes != null) {
            List<GetUserNeedPerfectItemRes.DataBean> perfectList = perfectItemRes.data;
            if (perfectList != null) {
                for (GetUserNeedPerfectItemRes.DataBean Item : perfectList) {
                    // Unknown type codes are skipped, and repeated ones just set VISIBLE again.
                    if (Item.type.equals("A")) {
                        layoutA.setVisibility(View.VISIBLE);
                    } else if (Item.type.equals("B")) {
                        layoutB.setVisibility(View.VISIBLE);
                    } else if (Item.type.equals("C")) {
                        layoutC.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // schoolView and both area views must already be bound by initData, or these calls throw.
        findViewById(R.id.iv_back_icon).setOnClickListener(new PerfectItemConfirmListener(this));

        findViewById(R.id.tv_right).setOnClickListener(new PerfectItemSubmitListener(this));

        schoolView.setOnClickListener(new SchoolSelectClickListener(this));

        areaView.setOnClickListener(new HomeLocationClickListener(this));
        areaViewAlt.setOnClickListener(new WorkLocationClickListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        layoutB = findViewById(R.id.layout_b);
        schoolView = findViewById(R.id.tv_school_select);
        arrowSchool = findViewById(R.id.iv_school_icon);
        layoutA = findViewById(R.id.layout_a);
        areaView = findViewById(R.id.tv_area_select);
        arrowArea = findViewById(R.id.iv_area_icon);
        layoutC = findViewById(R.id.layout_c);
        areaViewAlt = findViewById(R.id.tv_area_select_alt);
        arrowAreaAlt = findViewById(R.id.iv_area_icon_alt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code fills its own view; a null result Intent leaves the view unchanged.
        if (requestCode == 4097){
            if (data == null){
                return;
            }
            String areaText = getAreaDisplayText(data);
            areaView.setText(areaText);
        } else if (requestCode == 4098){
            if (data == null){
                return;
            }
            String areaText = getAreaDisplayText(data);
            areaViewAlt.setText(areaText);
        }else if (requestCode == 1002){
            if (data == null){
                return;
            }
            School selectSchool = (School) data.getSerializableExtra("SelectSchool");
            // The tag keeps the school id while the text shows the name.
            schoolView.setTag(selectSchool.id);
            schoolView.setText(selectSchool.schoolName);
        }
    }

    /**
     * Builds a slash-joined path in the current language: province, then city if its id is
     * non-zero, then district only when the city was shown and its id is non-zero. With city id 0
     * the result is just the province name; with no province it is an empty string. Also stores
     * the three beans in fields.
     */
    public final String getAreaDisplayText(Intent data){
        province = (GetAreaRes.DataBean) data.getSerializableExtra("ExtraAreaProvince");
        city = (GetAreaRes.DataBean) data.getSerializableExtra("ExtraAreaCity");
        district = (GetAreaRes.DataBean) data.getSerializableExtra("ExtraAreaDistricts");
        int lang = LanguageUtil.getLanguageType();
        StringBuilder sb = new StringBuilder();
        if (province != null) {
            sb.append(province.getNameByLang(lang));
            if (city != null && city.id != 0) {
                sb.append("/");
                sb.append(city.getNameByLang(lang));
                if (district != null && district.id != 0) {
                    sb.append("/");
                    sb.append(district.getNameByLang(lang));
                }
            }
        }
        return sb.toString();
    }
}
