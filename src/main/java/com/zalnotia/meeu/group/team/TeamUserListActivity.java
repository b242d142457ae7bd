/*
 * Shows a group's members in a paged list with a footer row. initData binds the title and the
 * RecyclerView. initListeners reads the access string, the group and the total count from the
 * intent, builds the adapter with its load-more and click listeners, and requests page one. Every
 * fetch sends one shared request object through TeamUserListObserver. The listener and observer
 * classes each receive this activity, whose state fields are public. The activity is started for a
 * result through startWithAccess.
 */
package com.zalnotia.meeu.group.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.bean.dating.GetGroupUserListReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.analytics.AnalyticsTracker;
import app.config.ExperimentGroups;
import app.util.StringUtils;

import app.team.TeamUserListCloseListener;
import app.team.TeamUserListLoadMoreListener;
import app.team.TeamUserItemChildClickListener;
import app.team.TeamUserItemClickListener2;
import app.team.TeamUserListObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.schedulers.Schedulers;

/**
 * 群用户列表
 */
public class TeamUserListActivity extends BaseActivity {

    /**
     * One request object is reused by every fetch. requestGroupUserList sends whatever fields it
     * holds at the time, so values set by one caller carry into later calls.
     */
    public GetGroupUserListReq request = new GetGroupUserListReq();
    public TextView titleView;
    public UserListAdapter adapter;
    public RecyclerView userList;
    public List<GroupUser> users = new ArrayList<>();

    /**
     * Read from the "ExtraAccess" extra. start passes an empty string.
     */
    public String access;
    public UserGroup group;
    public int totalUserNum;
    public Integer userType;

    public boolean loadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_team_user_list;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // These extra keys must match the ones written in startWithAccess.
        access = getIntent().getStringExtra("ExtraAccess");

        // 群用户列表信息
        group = (UserGroup) getIntent().getSerializableExtra(UserGroup.EXTRA_USER_GROUP);
        totalUserNum = getIntent().getIntExtra("ExtraTotalUserNum", 0);
        // A missing or zero count keeps the layout's title. For 25, the title becomes the
        // group_member string followed by （25人）.
        if (totalUserNum > 0) {
            titleView.setText(getString(R.string.group_member) + "（" + totalUserNum + "人）");
        }

        // 列表点击事件
        adapter = new UserListAdapter(null);
        userList.setAdapter(adapter);
        // Load-more is bound to userList, which only exists after initData has run.
        adapter.setOnLoadMoreListener(new TeamUserListLoadMoreListener(this), userList);
        adapter.setOnItemChildClickListener(new TeamUserItemChildClickListener(this));
        adapter.setOnItemClickListener(new TeamUserItemClickListener2(this));

        // 获取第一页数据
        loadFirstPage();
    }

    @Override
    public void initViews() {
        super.initViews();

        // 关闭按钮
        findViewById(R.id.iv_cancel).setOnClickListener(new TeamUserListCloseListener(this));
    }

    @Override
    public void initData() {
        super.initData();

        // Assigns titleView and userList, which initListeners uses without null checks.
        titleView = findViewById(R.id.tv_title);
        userList = findViewById(R.id.rv_group_user);
        userList.setLayoutManager(new LinearLayoutManager(this));
    }


    public final void requestGroupUserList() {
        // Sends the shared request on an io thread and delivers the response on the main thread to
        // TeamUserListObserver, together with this activity and the endpoint path.
        RetrofitManager.getInstance().api()
                .getGroupUserList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TeamUserListObserver(this, activity, "dating/meeu/app/dating/getGroupUserList"));
    }

    /**
     * 请求服务器拿取用户列表
     */
    public final void loadFirstPage() {
        // Resets paging to page 1, with 30 per page and type 1, for this group. It requires group
        // to have been read from the intent.
        request.groupId = group.groupId;
        request.pageSize = 30;
        request.pageNo = 1;
        request.type = 1;
        requestGroupUserList();
    }

    public class UserListAdapter extends BaseMultiItemQuickAdapter<GroupUser, BaseViewHolder> {

        public UserListAdapter(List<GroupUser> data) {
            super(data);
            // View type 0 maps to the member row and 1 to the footer row. Each item's type comes
            // from its getItemType.
            addItemType(0, R.layout.item_member);
            addItemType(1, R.layout.item_footer_member);
        }

        @Override
        public void convert(BaseViewHolder helper, GroupUser item) {
            // Type-1 rows only register the request button for child clicks. Every other type, 0
            // included, falls through to the member branch.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.addOnClickListener(R.id.tv_request_user);
                    break;
                default:
                    ImageView avatar = helper.getView(R.id.iv_avatar);
                    getPresenter()
                            .load(item.avatar)
                            .dontAnimate()
                            .circleCrop()
                            .placeholder(R.drawable.icon_img_default)
                            .error(R.drawable.icon_img_default)
                            .into(avatar);

                    TextView name = helper.getView(R.id.tv_name);
                    if (StringUtils.isNotEmpty(item.username)){
                        name.setVisibility(View.VISIBLE);
                        // Names longer than ten characters are cut to their first ten plus "...".
                        // A name of exactly ten shows in full.
                        name.setText(item.username.length() > 10 ? item.username.substring(0, 10) + "..." : item.username);
                    }else {
                        name.setVisibility(View.GONE);
                    }

                    ImageView rbpStatusView = helper.getView(R.id.iv_rbp_status);
                    // The null check prevents an unboxing exception. Only the value 1 shows the
                    // badge.
                    rbpStatusView.setVisibility(item.rbpStatus != null && item.rbpStatus == 1 ? View.VISIBLE : View.GONE);

                    TextView activityTimeText = helper.getView(R.id.tv_activity_time_text);
                    String text = item.getActivityTimeText(mContext);
                    if (StringUtils.isNotEmpty(text)){
                        activityTimeText.setVisibility(View.VISIBLE);
                        activityTimeText.setText("(" + text + "活跃)");
                    }else {
                        activityTimeText.setVisibility(View.GONE);
                    }

                    TextView sex = helper.getView(R.id.tv_sex);
                    String sexText = "";
                    // A null sex, or any value other than the two constants, leaves sexText empty
                    // and hides the view.
                    if (item.sex!=null) {
                        if (Objects.equals(item.sex, ExperimentGroups.SEX_MALE)){
                            sexText = "男";
                        }else if (Objects.equals(item.sex, ExperimentGroups.SEX_FEMALE)){
                            sexText = "女";
                        }
                    }
                    if (StringUtils.isNotEmpty(sexText)){
                        sex.setVisibility(View.VISIBLE);
                        sex.setText(sexText);
                    }else {
                        sex.setVisibility(View.GONE);
                    }

                    TextView age = helper.getView(R.id.tv_age);
                    if (item.age != null) {
                        age.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_age, item.age + "岁");
                    } else {
                        age.setVisibility(View.GONE);
                    }

                    TextView profession = helper.getView(R.id.tv_profession);
                    if (StringUtils.isNotEmpty(item.profession)) {
                        profession.setVisibility(View.VISIBLE);
                        profession.setText(item.profession);
                    } else {
                        profession.setVisibility(View.GONE);
                    }

                    TextView school = helper.getView(R.id.tv_school);
                    if (StringUtils.isNotEmpty(item.schoolRecord)) {
                        school.setVisibility(View.VISIBLE);
                        school.setText(item.schoolRecord);
                    } else {
                        school.setVisibility(View.GONE);
                    }

                    // Taps on the avatar go to the TeamUserItemChildClickListener set in
                    // initListeners.
                    helper.addOnClickListener(R.id.iv_avatar);
                    break;
            }
        }
    }

    /**
     * 启动列表界面
     */
    public static void start(Activity context, UserGroup group, int totalUserNum) {
        // Delegates with an empty access string and request code 0.
        TeamUserListActivity.startWithAccess(context, "", 0, group, totalUserNum);
    }

    /**
     * 启动列表界面
     */
    public static void startWithAccess(Activity context, String access, int requestCode, UserGroup group, int totalUserNum) {
        Intent intent = new Intent(context, TeamUserListActivity.class);
        intent.putExtra(UserGroup.EXTRA_USER_GROUP, group);
        intent.putExtra("ExtraAccess", access);
        intent.putExtra("ExtraTotalUserNum", totalUserNum);
        // Because requestCode is non-negative, the caller's onActivityResult receives it when this
        // screen finishes. The analytics event is recorded afterwards.
        context.startActivityForResult(intent, requestCode);
        AnalyticsTracker.trackGroupMemberIn();
    }
}
