/*
 * On save, refuses an empty name with a toast. Otherwise it calls reportChanges on
 * UserBaseEditActivity and then sends the activity's editReq through
 * UserBasePresenter.saveUserBase.
 */
package app.profile.edit;

import com.zalnotia.meeu.R;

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
        if (StringUtils.isEmpty(activity.nameEdit.getText().toString())) {
            activity.showToast(R.string.user_base_name_empty);
        } else {
            // Runs before editReq is sent, and is skipped when the name is empty.
            activity.reportChanges();
            ((UserBasePresenter) UserBaseEditActivity.getPresenter(activity)).saveUserBase(activity.editReq);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
