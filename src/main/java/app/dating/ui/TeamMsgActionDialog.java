/*
 * Bottom dialog for a group-chat message sender that shows their avatar, their name and a few
 * actions. The constructor inflates the layout, sizes the window and stores its arguments before
 * binding the views, because initViews relies on context and msgDetail. One of two header layouts
 * is shown, depending on whether the sender's sex equals the logged-in user's. Taps on either
 * header, the two option rows and close all go to onClick, which hands the options to a
 * DialogActionCallback.
 */
package app.dating.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConstants;
import app.util.ToastUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import com.bumptech.glide.Glide;

public class TeamMsgActionDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TeamMsgDetail msgDetail;
    public LinearLayout blockLayout;
    public ImageView avatarImage;
    public TextView nameText;
    public RelativeLayout homeLayout;
    public ImageView cardAvatar;
    public TextView cardName;
    public TextView firstOptionView;
    public TextView secondOptionView;
    public TextView closeView;
    public DialogActionCallback callback;
    public Long targetUserId;

    public TeamMsgActionDialog(Context context, TeamMsgDetail msgDetail, DialogActionCallback callback) {
        // Uses the BottomDialog style with a full-width, wrap-content window pinned to the bottom;
        // a back press or an outside tap cancels it.
        super(context, R.style.BottomDialog);
        // Must run before initViews, whose findViewById calls need the inflated content.
        setContentView(R.layout.dialog_team_msg_action);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context=context;
        this.callback=callback;
        this.msgDetail=msgDetail;
        initViews();
    }

    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tapping the blocked header only shows a toast and closes the dialog.
        if (v == blockLayout) {
            ToastUtils.showToast(context, "暂无法进入同性主页哦～");
            dismiss();
        }
        else if (v == homeLayout) {
            UserHomePageActivity.startHomePage(context, "群聊页头像弹窗", msgDetail.fromUserId);
            dismiss();
        }
        else if (v == firstOptionView) {
            // The option rows call the callback only when one was given, and close the dialog
            // either way.
            if(callback != null) {
                callback.onFirstOption();
            }
            dismiss();
        }
        else if (v == secondOptionView) {
            if(callback != null) {
                callback.onSecondOption();
            }
            dismiss();
        }
        else if (v == closeView) {
            // Close uses cancel rather than dismiss, so a cancel listener, if set, runs just as
            // for a back press.
            cancel();
        }
        // Every click on a listened view is reported, close included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews() {
        this.blockLayout=findViewById(R.id.layout_block);
        this.avatarImage=findViewById(R.id.image_avatar);
        this.nameText=findViewById(R.id.text_name);
        this.homeLayout=findViewById(R.id.layout_home);
        this.cardAvatar=findViewById(R.id.image_card_avatar);
        this.cardName=findViewById(R.id.text_card_name);
        this.firstOptionView=findViewById(R.id.text_first);
        this.secondOptionView=findViewById(R.id.text_second);
        this.closeView=findViewById(R.id.text_close);

        // The same avatar and name go into both header layouts, since either one may be the
        // visible one.
        Glide.with(context)
                .load(msgDetail.fromUserHeadPic)
                .dontAnimate().circleCrop().placeholder(R.drawable.st_nim_avatar_default).error(R.drawable.st_nim_avatar_default)
                .into(avatarImage);
        nameText.setText(msgDetail.fromUserName);
        Glide.with(context)
                .load(msgDetail.fromUserHeadPic)
                .dontAnimate().circleCrop().placeholder(R.drawable.st_nim_avatar_default).error(R.drawable.st_nim_avatar_default)
                .into(cardAvatar);
        cardName.setText(msgDetail.fromUserName);

        this.blockLayout.setOnClickListener(this);
        this.homeLayout.setOnClickListener(this);
        this.firstOptionView.setOnClickListener(this);
        this.secondOptionView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);

        // a same-sex sender's home page cannot be opened
        if (Objects.equals(msgDetail.sex, AppConstants.sex)) {
            blockLayout.setVisibility(View.VISIBLE);
            homeLayout.setVisibility(View.GONE);
        } else {
            blockLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the two option taps; the dialog dismisses itself after calling either one.
     */
    public interface DialogActionCallback {
        void onFirstOption();
        void onSecondOption();
    }
}
