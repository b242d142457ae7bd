/*
 * Lets a newly registered user choose a sex and submit it. SexRadioListener stores the choice in
 * newUserSex, and Next submits only once that value is no longer -1. The request is sent on the IO
 * scheduler and its result is observed on the main thread by SexUpdateObserver, which gets the
 * request path and the chosen value. navigateToMain marks the login as done, opens the main frame
 * and finishes this screen.
 */
package com.zalnotia.meeu.group.login;

import android.view.View;
import android.widget.RadioGroup;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.SexRadioListener;
import app.login.SexUpdateObserver;
import app.util.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
* 设置性别页面
*/
public class SexEditActivity extends BaseActivity {

    public View backButton;
    public View sexFieldView;
    public RadioGroup sexGroup;
    public View nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sex_edit;
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(new SexRadioListener(this));
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.back_btn);
        sexFieldView = findViewById(R.id.sex_field_layout);
        sexGroup = findViewById(R.id.sex_group);
        nextButton = findViewById(R.id.next_btn);
    }

    public final void navigateToMain(){
        // LoginStatus 1 is the value each login screen writes on success before it opens the main
        // frame.
        PrefUtils.putInt2(this, "LoginStatus", 1);
        MainFrameActivity.start(this);
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v == backButton){
            finish();
        }else if(v == nextButton) {
            // With no selection, Next does nothing and shows no message.
            if(newUserSex != -1){
                submitSex(newUserSex);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // -1 表示尚未选择性别
    public int newUserSex = -1;

    public void submitSex(int sex){
        // The loading view is shown before the request. Delivery on the main thread lets the
        // observer update views.
        showLoading();
        AddUserBaseReq addUserReq = new AddUserBaseReq();
        addUserReq.sex = sex;
        RetrofitManager.getInstance().api().addUserBase(addUserReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SexUpdateObserver(this, this, "user/meeu/app/user/addUserBase", sex));
    }
}
