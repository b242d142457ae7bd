/*
 * Runs when the fragment's verify-state check answers: it may prompt for login at most once per
 * calendar day, records the current time, then loads the user code list, which leads on to the
 * location lookup.
 */
package app.home.match;

import app.dao.relation.UserConfigDao;
import app.dating.chat.VerifyState;
import app.util.DateUtils;
import app.util.NumberUtils;

public class LoginCheckCallback implements VerifyState.StatusCallback {
    public final MatchV5Fragment host;

    public LoginCheckCallback(MatchV5Fragment host) {
        this.host = host;
    }

    @Override
    public void onResult(Object result) {
        Long latestLoginTime = NumberUtils.parseLongOrZero(
                UserConfigDao.getInstance(host.activity).getStringValue("LoginTime"));
        // The stored time is read before it is overwritten below, so this compares against the
        // previous call; a second call on the same day shows no dialog.
        if (!DateUtils.isSameDayMillis(latestLoginTime, System.currentTimeMillis())) {
            if (!VerifyState.getInstance().isPhotoStatus())
                host.showLoginDialog();
        }
        UserConfigDao.getInstance(host.activity).saveConfig("LoginTime", System.currentTimeMillis() + "", "", "");

        // This load starts whether or not the dialog was shown, so the location lookup always
        // follows.
        VerifyState.getInstance().loadUserCodeList(new LocationRequestCallback(this));
    }
}
