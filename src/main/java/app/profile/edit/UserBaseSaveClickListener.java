package app.profile.edit;

import android.view.View;

import app.util.StringUtils;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 保存基本信息
 */
public class UserBaseSaveClickListener implements View.OnClickListener {

    public final UserBaseEditActivity activity;

    public UserBaseSaveClickListener(UserBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An empty name blocks the save: only a toast is shown and no request is sent.
        if (StringUtils.isEmpty(UserBaseEditActivity.getNameEdit(activity).getText().toString())) {
            activity.showToast(2131689902);
        } else {
            UserBaseEditActivity.reportChanges(activity);
            ((UserBasePresenter) UserBaseEditActivity.getPresenter(activity)).saveUserBase(UserBaseEditActivity.getEditReq(activity));
        }
        // The click is tracked on both branches, including when the empty-name check fails.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
