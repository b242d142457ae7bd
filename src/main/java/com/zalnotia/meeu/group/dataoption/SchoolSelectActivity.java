/*
 * Lets the user search for a school and submit the chosen one to the server. initData fetches
 * SchoolDao and the views, initViews attaches the cancel, confirm, clear, search, item-click and
 * scroll listeners, and initListeners checks whether local school data is ready, starting
 * SchoolDataLoadTask if not. saveSchool sends the school held in selectedSchool once the search
 * box is non-empty, posting addUserSchool, whose outcome SchoolSubmitObserver handles on the main
 * thread.
 */
package com.zalnotia.meeu.group.dataoption;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.entity.School;
import com.zalnotia.meeu.network.bean.user.AddUserSchoolReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.dao.relation.SchoolDao;
import app.dataoption.listener.ClearSearchClickListener;
import app.dataoption.listener.KeyboardHideScrollListener;
import app.dataoption.listener.SchoolCancelClickListener;
import app.dataoption.listener.SchoolConfirmClickListener;
import app.dataoption.listener.SchoolDataLoadTask;
import app.dataoption.listener.SchoolItemClickListener;
import app.dataoption.listener.SchoolSearchWatcher;
import app.dataoption.listener.SchoolSubmitObserver;
import app.dataoption.listener.SpaceInputFilter;
import app.util.KeyboardUtils;
import app.util.Logger;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * 选择学校界面
 */
public class SchoolSelectActivity extends BaseActivity {
    public ImageView backView;
    public EditText searchInput;
    public ImageView clearView;
    public TextView confirmView;
    public RecyclerView recyclerView;

    public SchoolAdapter adapter;

    public SchoolDao schoolDataManager;

    public boolean canSelect = true;

    /**
     * Bound to the main looper; onDestroy clears everything queued on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public School selectedSchool;

    @Override
    public void initListeners() {
        super.initListeners();

        checkSchoolData();
    }

    @Override
    public void initViews() {
        super.initViews();

        backView.setOnClickListener(new SchoolCancelClickListener(this));
        confirmView.setOnClickListener(new SchoolConfirmClickListener(this));

        // setFilters replaces any filters set on the EditText in the layout, so SpaceInputFilter
        // is the only one in effect.
        searchInput.setFilters(new InputFilter[]{new SpaceInputFilter(this)});
        searchInput.addTextChangedListener(new SchoolSearchWatcher(this));

        clearView.setOnClickListener(new ClearSearchClickListener(this));

        adapter.setOnItemClickListener(new SchoolItemClickListener(this));

        recyclerView.addOnScrollListener(new KeyboardHideScrollListener(this));
    }

    @Override
    public void initData() {
        super.initData();

        schoolDataManager = SchoolDao.getInstance(this);

        backView = (ImageView) findViewById(R.id.iv_close);

        confirmView = (TextView) findViewById(R.id.tv_confirm);

        searchInput = (EditText) findViewById(R.id.et_input);

        clearView = (ImageView) findViewById(R.id.iv_clear);

        recyclerView = (RecyclerView) findViewById(R.id.rv_schools);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SchoolAdapter();
        // bindToRecyclerView sets the adapter on the list and also keeps a reference to the
        // RecyclerView inside the adapter, unlike a plain setAdapter.
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_select;
    }

    // 提交学校信息
    public final void saveSchool() {
        // Hidden first so the keyboard goes away whether or not the check below passes.
        KeyboardUtils.hideKeyboard(searchInput);

        // Both checks must pass: typed text without a selected school, or a selected school whose
        // text was cleared, only shows the toast.
        if (StringUtils.isEmpty(searchInput.getText().toString()) || selectedSchool == null) {
            showToast(R.string.please_select_the_school);
            return;
        }

        showLoading();
        // The request copies id, full name and short name from selectedSchool; the typed search
        // text itself is not sent.
        AddUserSchoolReq schoolRequest = new AddUserSchoolReq();
        schoolRequest.schoolId = selectedSchool.id;
        schoolRequest.schoolName = selectedSchool.schoolName;
        schoolRequest.schoolShortName = selectedSchool.schoolShortName;
        // Sent on the io scheduler, with the result delivered on the main thread.
        RetrofitManager
                .getInstance()
                .api()
                .addUserSchool(schoolRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SchoolSubmitObserver(this, "user/meeu/app/user/addUserSchool"));
    }

    // 检查学校数据是否完成初始化
    public final void checkSchoolData() {
        SchoolDao dao = SchoolDao.getInstance(activity);
        // Nothing is loaded when the data is already there; the load task starts only when
        // isDataReady reports false.
        if (dao.isDataReady()) {
            Logger.log("学校数据已初始化");
        } else {
            Logger.log("学校数据未初始化");

            new SchoolDataLoadTask(this).execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending callback and message on this handler, so nothing
        // posted to it runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SchoolSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public class SchoolAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<School, BaseViewHolder> {
        public SchoolAdapter() {
            super(R.layout.item_search_school);
        }

        @Override
        public void convert(BaseViewHolder helper, School item) {
            helper.setText(R.id.tv_school, item.schoolName);
        }
    }
}
