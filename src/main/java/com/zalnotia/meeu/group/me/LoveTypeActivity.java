/*
 * Lets the user pick love types and returns up to three of them to the caller. The caller's
 * current selection arrives under the LoveTypes extra, with id-less entries dropped, and the full
 * list is requested from the getLoveType endpoint and handed to LoveTypeObserver. Confirm is
 * refused while selectedLoveTypes is empty. Otherwise it collects items whose selected flag is set
 * from allLoveTypes, in that list's order, and returns them under the same extra key. Opening and
 * closing use bottom slide animations.
 */
package com.zalnotia.meeu.group.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.profile.edit.LoveTypeItemClickListener2;
import app.profile.edit.LoveTypeObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LoveTypeActivity extends BaseActivity {

    public View closeView;
    public RecyclerView loveTypeList;
    public LoveTypeAdapter loveTypeAdapter;
    public View confirmView;

    /**
     * Starts empty and is not filled by any code in this class; confirm reads the selected flags
     * from this list.
     */
    public ArrayList<GetLoveTypeRes.DataBean> allLoveTypes = new ArrayList<>();
    /**
     * Replaced by the caller's list in initData, and only its size gates confirm.
     */
    public ArrayList<GetLoveTypeRes.DataBean> selectedLoveTypes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_love_type;
    }

    @Override
    public void initData() {
        ArrayList<GetLoveTypeRes.DataBean> loveTypes = (ArrayList<GetLoveTypeRes.DataBean>) getIntent().getSerializableExtra("LoveTypes");
        if (loveTypes != null) {
            selectedLoveTypes = loveTypes;
            // drop entries without an id
            for (int i = selectedLoveTypes.size() - 1; i >= 0; i--) {
                if (selectedLoveTypes.get(i).id == null)
                    selectedLoveTypes.remove(i);
            }
        }
        loadLoveTypes();
    }

    @Override
    public void initListeners() {
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        loveTypeAdapter.setOnItemClickListener(new LoveTypeItemClickListener2(this));
    }

    @Override
    public void initViews() {
        closeView = findViewById(R.id.close_view);
        confirmView = findViewById(R.id.confirm_view);
        loveTypeList = (RecyclerView) findViewById(R.id.love_type_list);
        loveTypeList.setLayoutManager(new FlexboxLayoutManager(this));
        loveTypeAdapter = new LoveTypeAdapter();
        loveTypeList.setAdapter(loveTypeAdapter);
    }

    @Override
    public void onRetry() {
        loadLoveTypes();
    }

    public void loadLoveTypes() {
        // Shows the default empty view before the request; the network call runs on the io
        // scheduler, and the result is delivered on the main thread.
        showDefaultEmptyView();
        RetrofitManager.getInstance().api()
            .getLoveType(new BaseReq())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoveTypeObserver(this, activity, "dating/meeu/app/dating/getLoveType"));
    }

    /**
     * Every exit, including confirm after setResult, slides the screen out downwards.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == closeView)
            finish();
        else if (v == confirmView) {
            // Nothing selected means the screen stays open with a toast and no result is set.
            if (selectedLoveTypes.size() == 0)
                showToast(R.string.select_one_love_type_at_least);
            else {
                // return at most three selected types
                ArrayList<GetLoveTypeRes.DataBean> loveTypes = new ArrayList<>();
                // Takes selected items in allLoveTypes order and stops at three, so with five
                // selected only the first three in list order are returned.
                for (GetLoveTypeRes.DataBean loveType : allLoveTypes) {
                    if (loveType.selected)
                        loveTypes.add(loveType);
                    if (loveTypes.size() == 3)
                        break;
                }
                Intent data = new Intent();
                data.putExtra("LoveTypes", loveTypes);
                setResult(RESULT_OK, data);
                finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.love_type_list);
    }

    /**
     * Starts the picker for a result under the caller's request code, sliding it up from the
     * bottom.
     */
    public static void start(Activity activity, ArrayList<GetLoveTypeRes.DataBean> loveTypes, int requestCode) {
        Intent intent = new Intent(activity, LoveTypeActivity.class);
        intent.putExtra("LoveTypes", loveTypes);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.empty_animation);
    }

    public class LoveTypeAdapter extends BaseQuickAdapter<GetLoveTypeRes.DataBean, BaseViewHolder> {

        public LoveTypeAdapter() {
            super(R.layout.item_choose_love_type);
        }

        @Override
        public void convert(BaseViewHolder helper, GetLoveTypeRes.DataBean item) {
            TextView nameText = helper.getView(R.id.name_text);
            nameText.setText(item.loveName);
            // Selected chips get white text on the white-label background, and unselected chips
            // get a fixed gray text color on the gray-label background.
            if (item.selected) {
                nameText.setTextColor(Color.WHITE);
                nameText.setBackgroundResource(R.drawable.bg_name_label_white_solid_corner6);
            } else {
                nameText.setTextColor(0xFF747489);
                nameText.setBackgroundResource(R.drawable.bg_name_label_gray_solid_corner6);
            }
        }
    }
}
