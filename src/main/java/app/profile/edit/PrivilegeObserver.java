/*
 * Handles the user privilege reply on PrivilegeActivity and chains the next request. On success
 * with data it normalizes the end time and level, saves VipStatus, and refreshes the expiry text.
 * It then loads the stored head picture into the header image and only after that calls
 * requestExplain. Any other outcome shows the fail view, so the explanation is not requested.
 */
package app.profile.edit;

import android.content.Context;

import app.util.DateUtils;
import app.util.PrefUtils;
import app.dao.relation.UserConfigDao;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.group.me.PrivilegeActivity;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class PrivilegeObserver extends ApiObserver<GetUserPrivilegeRes> {
    private final PrivilegeActivity activity;

    public PrivilegeObserver(PrivilegeActivity activity, Context context, String tag) {
        super(context, tag);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showDefaultFailView();
    }

    @Override
    public void onNext(GetUserPrivilegeRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            res.data.endTime = DateUtils.formatString(res.data.endTime);
            if (res.data.level == null) {
                // Level is set to 0 first, so the intValue call below cannot throw on null.
                res.data.level = 0;
            }
            UserConfigDao.getInstance(activity).saveConfig(new UserConfig("VipStatus", res.data.level + "", res.data.endTime, res.data.dayDecribe));
            activity.refreshExpireText(res.data.level.intValue(), res.data.endTime);
            // Loads the URL saved under HeadPicUrl, cropped to a circle, and falls back to the
            // account logo on error.
            activity.getPresenter().load(PrefUtils.getString2(activity, "HeadPicUrl"))
                    .dontAnimate()
                    .circleCrop()
                    .error(R.mipmap.iv_account_logo)
                    .into(activity.headerImage);
            activity.requestExplain();
        } else {
            activity.showDefaultFailView();
        }
    }
}
