/*
 * Shows one group's settings screen: its avatar, name and id, a preview list of members, and a
 * switch that mutes the group's messages. initData binds the views and the adapter, initViews
 * wires the close button, the all-members link and the switch, and initListeners reads the group
 * from the intent, fills the views and fetches the user's settings for this group. Each listener
 * and observer class is given this activity. Both network calls read group, so they depend on
 * initListeners having set it first.
 */
package com.zalnotia.meeu.group.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.SwitchButton;
import com.zalnotia.meeu.network.bean.dating.GetUserSetGroupListReq;
import com.zalnotia.meeu.network.bean.dating.GroupMsgNoDisturbingReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.analytics.AnalyticsTracker;
import app.config.ExperimentGroups;
import app.util.StringUtils;

import app.team.CloseActivityListener;
import app.team.SwitchChangeListener;
import app.team.TeamUserListClickListener;
import app.team.UserItemChildClickListener;
import app.team.TeamUserItemClickListener;
import app.team.GroupSettingObserver;
import app.team.MuteStatusObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;

import io.reactivex.schedulers.Schedulers;

/**
 * 群组设置
 */
public class TeamSettingActivity extends BaseActivity {
    /**
     * Set from the intent extra in initListeners. Both request methods read its groupId, and the
     * mute request also reads its wyyTid, so neither may run before it is set.
     */
    public UserGroup group;
    public ImageView avatarView;
    public TextView groupNameView;
    public TextView groupIdView;
    public TextView groupTypeView;
    public TextView groupRemarkView;
    public RecyclerView memberList;
    public SwitchButton muteSwitch;

    public MemberAdapter memberAdapter;

    public int memberCount;

    @Override
    public int getLayoutId() {
        return R.layout.ac_team_setting;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 群组信息
        group = (UserGroup) getIntent().getSerializableExtra(UserGroup.EXTRA_USER_GROUP);
        // A missing extra ends the screen. The return stops the code below from dereferencing a
        // null group.
        if (group == null) {
            showToast("参数异常！");
            finish();
            return;
        }

        // 显示基本信息
        getPresenter()
                .load(group.groupPhoto)
                .dontAnimate()
                .circleCrop()
                .placeholder(R.drawable.icon_img_default)
                .error(R.drawable.icon_img_default)
                .into(avatarView);
        groupNameView.setText(group.groupName);
        groupIdView.setText("ID " + group.groupId);

        // 设置群消息开关状态
        if (Objects.equals(group.status, UserGroup.STATUS_MUTE)){
            // Status 2 checks the switch and 1 unchecks it. Objects.equals tolerates a null
            // status, and any other value, such as 3, leaves the switch as the layout set it.
            muteSwitch.setChecked(true);
        }else if (Objects.equals(group.status, UserGroup.STATUS_NORMAL)){
            muteSwitch.setChecked(false);
        }

        // 列表项点击事件
        memberAdapter.setOnItemChildClickListener(new UserItemChildClickListener(this));
        // The child-click listener gets taps on views registered with addOnClickListener in
        // convert, here the avatar. The item listener gets taps on the row itself.
        memberAdapter.setOnItemClickListener(new TeamUserItemClickListener(this));

        // 请求当前用户设置的群设置
        requestUserSetGroupList();
    }

    @Override
    public void initViews() {
        super.initViews();

        // 关闭按钮
        findViewById(R.id.iv_cancel).setOnClickListener(new CloseActivityListener(this));

        // 成员列表
        findViewById(R.id.tv_all_member).setOnClickListener(new TeamUserListClickListener(this));

        // 群消息通知
        muteSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this));

    }

    @Override
    public void initData() {
        super.initData();

        // Assigns every view and the adapter that initViews and initListeners use, so it must run
        // before them or they dereference null fields.
        avatarView = findViewById(R.id.iv_group_avatar);
        groupNameView = findViewById(R.id.tv_group_name);
        groupIdView = findViewById(R.id.tv_group_id);
        groupTypeView = findViewById(R.id.tv_group_type);
        groupRemarkView = findViewById(R.id.tv_group_remark);
        memberList = findViewById(R.id.rv_group_user);
        muteSwitch = findViewById(R.id.switch_button);

        memberAdapter = new MemberAdapter();
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.setAdapter(memberAdapter);
    }

    /**
     * 请求群设置
     */
    public void requestUserSetGroupList() {
        // Fetches on an io thread and delivers to the main thread, so GroupSettingObserver's
        // callbacks run where views may be touched. The observer receives this activity and the
        // endpoint path.
        GetUserSetGroupListReq req = new GetUserSetGroupListReq();
        req.groupId = group.groupId;
        RetrofitManager.getInstance().api()
                .getUserSetGroupList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupSettingObserver(this, activity, "dating/meeu/app/dating/getUserGroupList"));
    }

    /**
     * 设置群消息开关
     */
    public void setGroupMsgNoDisturbing(boolean checked) {
        GroupMsgNoDisturbingReq req = new GroupMsgNoDisturbingReq();
        req.groupId = group.groupId;
        req.wyyId = group.wyyTid;
        // Maps the switch to UserGroup's status codes: checked sends 2 (STATUS_MUTE) and unchecked
        // sends 1 (STATUS_NORMAL), the same values initListeners reads back into the switch.
        req.status = checked ? 2 : 1;
        RetrofitManager.getInstance().api()
                .groupMsgNoDisturbing(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MuteStatusObserver(this, activity, "dating/meeu/app/dating/groupMsgNoDisturbing"));
    }

    /**
     * An inner, non-static class, so convert can call the activity's getPresenter() to load
     * images. Every row uses the item_member layout.
     */
    public class MemberAdapter extends BaseQuickAdapter<GroupUser, BaseViewHolder> {
        public MemberAdapter() {
            super(R.layout.item_member);
        }

        @Override
        public void convert(BaseViewHolder helper, GroupUser item) {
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
                // Names longer than ten characters are cut to their first ten plus "...". A
                // twelve-character name shows ten characters and the ellipsis, while one of
                // exactly ten shows in full.
                name.setText(item.username.length() > 10 ? item.username.substring(0, 10) + "..." : item.username);
            }else {
                name.setVisibility(View.GONE);
            }

            ImageView rbpStatusView = helper.getView(R.id.iv_rbp_status);
            // The null check comes first because unboxing a null rbpStatus would throw. Only the
            // value 1 shows the badge.
            rbpStatusView.setVisibility(item.rbpStatus != null && item.rbpStatus == 1 ? View.VISIBLE : View.GONE);

            TextView activityTimeText = helper.getView(R.id.tv_activity_time_text);
            String text = item.getActivityTimeText(mContext);
            // An empty or missing activity text hides the label rather than showing empty
            // parentheses.
            if (StringUtils.isNotEmpty(text)){
                activityTimeText.setVisibility(View.VISIBLE);
                activityTimeText.setText("(" + text + "活跃)");
            }else {
                activityTimeText.setVisibility(View.GONE);
            }

            TextView sex = helper.getView(R.id.tv_sex);
            String sexText = "";
            // Only the male and female constants produce a label. A null sex or any other value
            // leaves sexText empty, which hides the view below.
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
            // A null age hides the view. Otherwise the number is shown with the 岁 suffix, so 25
            // becomes "25岁".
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

            // Registers the avatar for child clicks, which reach the UserItemChildClickListener
            // set in initListeners.
            helper.addOnClickListener(R.id.iv_avatar);
        }
    }

    /**
     * 启动群设置界面
     */
    public static void start(Context context, UserGroup group) {
        // The group goes under EXTRA_USER_GROUP, the key initListeners reads back. The analytics
        // event is recorded after the start call returns.
        Intent intent = new Intent(context, TeamSettingActivity.class);
        intent.putExtra(UserGroup.EXTRA_USER_GROUP, group);
        context.startActivity(intent);
        AnalyticsTracker.trackGroupSetupIn();
    }
}
