/*
 * Handles the VIP privilege response for MeFragment. It normalizes the end time, defaults a
 * missing level to 0, saves the result as the VipStatus config row, and then updates the
 * fragment's VIP views.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.dao.relation.UserConfigDao;
import app.util.DateUtils;

public class UserPrivilegeObserver extends ApiObserver<GetUserPrivilegeRes> {

    public final MeFragment fragment;

    public UserPrivilegeObserver(MeFragment fragment, Context context, String apiTag,
                                 boolean fullscreen) {
        super(context, apiTag, fullscreen);
        this.fragment = fragment;
    }

    @Override
    public void onNext(GetUserPrivilegeRes t) {
        super.onNext(t);
        if (t.success && t.data != null) {
            t.data.endTime = DateUtils.formatString(t.data.endTime);
            // Defaulting before the save keeps the stored level numeric, so a null level is saved
            // as "0" rather than "null".
            if (t.data.level == null) t.data.level = 0;

            UserConfigDao userConfigDao = UserConfigDao.getInstance(MeFragment.getDbContext(fragment));
            // This saved row is what MeFragment reads back when it receives event code 10.
            userConfigDao.saveConfig(new UserConfig("VipStatus", t.data.level + "",
                    t.data.endTime, t.data.dayDecribe));

            MeFragment.applyVipStatus(fragment, t.data.level, t.data.endTime, t.data.dayDecribe);
        }
    }
}
