/*
 * Decides what follows the access check for a user home page, based on the server reply code.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.group.common.UserHomePageEnterCheckActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class EnterCheckObserver extends ApiObserver<BaseRes> {

    public final UserHomePageEnterCheckActivity activity;

    public EnterCheckObserver(UserHomePageEnterCheckActivity activity, Context context, String loading) {
        super(context, loading);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed request still opens the home page.
        activity.jumpToUserHomePage();
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        // Code "400021" shows a dialog with the server message, and "400022" shows it as a toast
        // and closes the activity; any other code, including null, opens the home page.
        if ("400021".equals(baseRes.code)) {
            activity.showDialog(baseRes.msg);
        } else if ("400022".equals(baseRes.code)) {
            activity.showToast(baseRes.msg);
            activity.finish();
        } else {
            activity.jumpToUserHomePage();
        }
    }
}
