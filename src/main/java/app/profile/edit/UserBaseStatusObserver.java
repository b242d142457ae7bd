/*
 * Decides whether the birthday picker may open after querying the user's current status. The
 * birthday view is made clickable again on every response and on error. A successful response
 * whose data has status 1 and mainlandIdCard true shows a tip instead of the picker. Any other
 * response, including a failed one, opens the picker, while a transport error opens nothing.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class UserBaseStatusObserver extends ApiObserver<GetCurrentStatusRes> {

    public final UserBaseEditActivity activity;

    public UserBaseStatusObserver(UserBaseEditActivity activity, Context context, String tag) {
        super(context, tag);
        this.activity = activity;
    }

    @Override
    public void onNext(GetCurrentStatusRes response) {
        super.onNext(response);
        // Re-enabling the view first means every response branch, including the early return,
        // leaves it clickable.
        activity.birthdayText.setClickable(true);

        if (response.success) {
            GetCurrentStatusRes.DataBean data = response.data;
            if (data != null && data.status == 1 && response.data.mainlandIdCard) {
                activity.showToast(R.string.user_base_tip3);
                return;
            }
            activity.showBirthdayPicker();

        } else {
            activity.showBirthdayPicker();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.birthdayText.setClickable(true);
    }

}
