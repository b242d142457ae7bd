/*
 * Handles the response to saving the chosen sex. Loading is hidden on every outcome. A success
 * stores the sex in memory and in preferences, saves the head picture URL when present, tracks the
 * choice and opens the main page. A failed response or an error shows the submit-failed toast.
 */
package app.login;

import com.zalnotia.meeu.R;

import android.content.Context;

import app.config.AppConstants;
import app.config.ExperimentGroups;
import app.analytics.AnalyticsTracker;
import app.util.PrefUtils;

import com.zalnotia.meeu.group.login.SexEditActivity;
import com.zalnotia.meeu.network.bean.user.AddUserBaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class SexUpdateObserver extends ApiObserver<AddUserBaseRes> {
    public final SexEditActivity activity;
    public final int sex;

    public SexUpdateObserver(SexEditActivity activity, Context context, String api, int sex) {
        super(context, api);
        this.activity = activity;
        this.sex = sex;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.hideLoading();
        activity.showToast(R.string.txt_submit_failed);
    }

    @Override
    public void onNext(AddUserBaseRes res) {
        super.onNext(res);
        activity.hideLoading();
        if (res.success) {
            // The in-memory value and the Sex preference are written together, so both agree after
            // a success.
            AppConstants.sex = sex;
            PrefUtils.putInt2(activity, "Sex", sex);
            if (res.data != null) {
                PrefUtils.putString2(activity, "HeadPicUrl", res.data.headPicUrl);
            }
            AnalyticsTracker.trackChooseGender(
                    ExperimentGroups.SEX_MALE.equals(sex) ? "\u7537" : "\u5973");
            activity.navigateToMain();
        } else {
            activity.showToast(R.string.txt_submit_failed);
        }
    }
}
