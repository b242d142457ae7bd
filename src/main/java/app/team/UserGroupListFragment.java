/*
 * Lists groups in a RecyclerView. On view creation it builds the adapter, binds item and child
 * click listeners and requests the list from the server. A SoundSetting event reloads the list
 * when enabled and otherwise only redraws the current rows. The adapter renders two row layouts:
 * plain groups with photo, name and remark, and IM groups that add draft or mention prefixes, a
 * send-state icon, a relative time and an unread marker whose form depends on mute status.
 * EventBus registration in onCreate is paired with unregistration in onDestroy, which also
 * releases RecentContactsManager.
 */
package app.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.team.UserGroup;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.GetUserNeedPerfectItemReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dating.chat.RecentContactsManager;
import app.event.SoundSetting;
import app.ui.loading.BaseLoadingFragment;
import app.util.DateUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

@SensorsDataFragmentTitle(title = "单身群")
public class UserGroupListFragment extends BaseLoadingFragment {

    public RecyclerView recyclerView;
    public UserGroupAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events can arrive before onCreateView
        // has built the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_dating_user_group_list, container, false);
        initRecyclerView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        RecentContactsManager.getInstance().release();
    }

    /**
     * Delivered on the main thread, so views can be touched directly. The null check covers events
     * that arrive before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SoundSetting setting) {
        if (setting.enabled)
            loadUserGroupList();
        else if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public ViewGroup getContainer() {
        // Returns the list's own container once the view exists; before that, getView() is null
        // and the base implementation is used.
        if (getView() != null)
            return getView().findViewById(R.id.id_user_group_list_container);
        return super.getContainer();
    }

    /**
     * The adapter starts with null data and must be created before bindAdapterListeners, which
     * dereferences it. The list request is issued last.
     */
    public final void initRecyclerView(View fragmentView) {
        recyclerView = fragmentView.findViewById(R.id.id_user_group_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new UserGroupAdapter(null);
        recyclerView.setAdapter(adapter);
        bindAdapterListeners();
        loadUserGroupList();
    }

    /**
     * Shows a loading indicator and asks the server what the user must complete for this group's
     * type. The network call runs on the io scheduler and GroupPerfectInfoObserver receives the
     * reply on the main thread.
     */
    public final void checkPerfectInfo(UserGroup group) {
        showDefaultLoading();

        GetUserNeedPerfectItemReq req = new GetUserNeedPerfectItemReq();
        req.type = group.type;
        RetrofitManager.getInstance().api().getUserNeedPerfectItem(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GroupPerfectInfoObserver(this, activity, "user/meeu/app/user/getUserNeedPerfectItem"));
    }

    @Override
    public View getContentView() {
        if (getView() != null)
            return getView().findViewById(R.id.id_user_group_list_layout);
        return super.getContentView();
    }

    /**
     * Each call issues a fresh request on the io scheduler, with the reply handled by
     * UserGroupListObserver on the main thread.
     */
    public final void loadUserGroupList() {
        BaseReq req = new BaseReq();
        RetrofitManager.getInstance().api().getUserGroupList(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserGroupListObserver(this,
                "dating/meeu/app/dating/getUserGroupList"));
    }

    public final void bindAdapterListeners() {
        adapter.setOnItemChildClickListener(new GroupItemChildClickListener(this));

        this.adapter.setOnItemClickListener(new GroupItemClickListener(this));
    }

    class UserGroupAdapter extends BaseMultiItemQuickAdapter<UserGroup, BaseViewHolder> {

        public UserGroupAdapter(List<UserGroup> data) {
            super(data);

            // Each layout id is registered as both the view type and the layout, which is why
            // convert switches on R.layout values.
            addItemType(R.layout.item_dating_user_group, R.layout.item_dating_user_group);
            addItemType(R.layout.item_dating_user_nim_group, R.layout.item_dating_user_nim_group);
        }

        @Override
        public void convert(BaseViewHolder helper, final UserGroup item) {
            switch (helper.getItemViewType()) {

                case R.layout.item_dating_user_group: {
                    ImageView ivIcon = helper.getView(R.id.iv_group);
                    // The default avatar shows while the photo loads and when it fails to load.
                    getRequestManager().load(item.groupPhoto).dontAnimate().circleCrop().placeholder(R.drawable.img_default_avatar).error(R.drawable.img_default_avatar).into(ivIcon);

                    helper.setText(R.id.md_name, item.groupName);
                    helper.setText(R.id.md_desc, item.groupRemark);
                    helper.addOnClickListener(R.id.md_container);
                    break;
                }
                case R.layout.item_dating_user_nim_group: {
                    ImageView ivIcon = helper.getView(R.id.iv_group);
                    getRequestManager().load(item.groupPhoto).dontAnimate().circleCrop().placeholder(R.drawable.img_default_avatar).error(R.drawable.img_default_avatar).into(ivIcon);

                    helper.setText(R.id.md_name, item.groupName);
                    View ivUnreadCount = helper.getView(R.id.md_count_unread_tip);
                    TextView tvItemDesc = helper.getView(R.id.md_desc);
                    // The do/while(false) lets break skip the remaining checks. A draft wins over
                    // a mention, which wins over the plain remark.
                    do {
                        if (item.draftMsg) {
                            String desc = "[草稿]" + item.groupRemark;
                            SpannableString spannableString = new SpannableString(desc);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E7AAA6"));
                            // The span covers exactly the four-character draft prefix.
                            spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvItemDesc.setText(spannableString);
                            break;
                        }
                        if (item.forceMe) {
                            String desc = "[有人@我]" + item.groupRemark;
                            SpannableString spannableString = new SpannableString(desc);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E7AAA6"));
                            // The span covers exactly the six-character mention prefix.
                            spannableString.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvItemDesc.setText(spannableString);
                            break;
                        }
                        tvItemDesc.setText(item.groupRemark);
                    }
                    while (false);
                    ImageView loading = helper.getView(R.id.iv_msg_state_loading);
                    ImageView failed = helper.getView(R.id.iv_msg_state_fail);
                    TextView groupTime = helper.getView(R.id.md_group_time);
                    TextView groupCount = helper.getView(R.id.md_count_unread);
                    ImageView muteTipIcon = helper.getView(R.id.iv_mute_tip);

                    setMsgStateIcon(item.msgState, loading, failed);
                    // A time of 0 shows no time. Any other value is formatted relative to the
                    // current time.
                    if (item.time == 0)
                        groupTime.setText("");
                    else
                        groupTime.setText(DateUtils.formatRelativeRange(activity, item.time, System.currentTimeMillis()));

                    // Muted groups get a dot for unread messages and a mute icon instead of a
                    // numeric badge, with the count moved into the description.
                    if (item.status.equals(UserGroup.STATUS_MUTE)) {
                        // INVISIBLE rather than GONE keeps the dot's space in the layout when
                        // there is nothing unread.
                        ivUnreadCount.setVisibility(item.unReadCount > 0 ? View.VISIBLE : View.INVISIBLE);
                        groupCount.setVisibility(View.GONE);
                        muteTipIcon.setVisibility(View.VISIBLE);

                        if (item.unReadCount > 0) {
                            // Counts above 99 are capped. For example, 150 gives "[99+条]" followed
                            // by the remark, a 6-character prefix, while 5 gives the 4-character
                            // "[5条]".
                            String count = item.unReadCount <= 99 ? String.valueOf(item.unReadCount) : "99+";
                            String desc = "[" + count + "条]" + item.groupRemark;
                            SpannableString spannableString = new SpannableString(desc);
                            String textColor = "#E7AAA6";
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(textColor));
                            spannableString.setSpan(colorSpan, 0, ("[" + count + "条]").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // This overwrites any draft or mention text set above, so for muted
                            // groups with unread messages the count prefix wins.
                            tvItemDesc.setText(spannableString);
                        }
                    }
                    else {
                        ivUnreadCount.setVisibility(View.GONE);
                        muteTipIcon.setVisibility(View.GONE);

                        // Unmuted groups show a numeric badge, capped at "99+", only when the
                        // unread count is positive.
                        if (item.unReadCount > 0) {
                            groupCount.setVisibility(View.VISIBLE);
                            groupCount.setText(item.unReadCount <= 99 ? String.valueOf(item.unReadCount) : "99+");
                        }
                        else
                            groupCount.setVisibility(View.GONE);
                    }

                    break;
                }
            }

        }

        // state 1: sending, state 2: failed, anything else: no icon
        public final void setMsgStateIcon(int state, ImageView iconLoading, ImageView iconFail) {
            if (state == 1) {
                iconFail.setVisibility(View.GONE);
                iconLoading.setVisibility(View.VISIBLE);
                // Only the sending state animates. The other branches clear the animation so a
                // recycled row does not keep spinning.
                startRotateAnimation(iconLoading);
            }
            else if (state == 2) {
                iconLoading.clearAnimation();
                iconLoading.setVisibility(View.GONE);
                iconFail.setVisibility(View.VISIBLE);
            }
            else {
                iconLoading.clearAnimation();
                iconLoading.setVisibility(View.GONE);
                iconFail.setVisibility(View.GONE);
            }
        }

        public final void startRotateAnimation(ImageView imageView) {
            // Clearing first restarts the spin from 0 degrees on each bind.
            imageView.clearAnimation();
            // Both pivots at 0.5 relative to the view itself rotate it around its centre.
            final RotateAnimation animation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            animation.setInterpolator(interpolator);
            // One full turn every 720 ms at constant speed. A repeat count of -1 repeats until
            // clearAnimation is called.
            animation.setDuration(720);
            animation.setRepeatCount(-1);
            imageView.startAnimation(animation);
        }
    }

}
