package app.dataoption.listener;

import android.content.Context;

import app.event.SoundSetting;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import j.a.a.e_2;

/**
 * Same flow as ProvinceSubmitObserver but hands over SoundSetting(4, true). The error path calls
 * callBaseSync, while the response path calls callBaseUpdate before checking success.
 */
public class CitySubmitObserver extends ApiObserver<BaseRes> {

    public final SelectLocationActivity activity;

    public CitySubmitObserver(SelectLocationActivity activity, Context context, String tag) {
        super(context, tag);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // This runs before the failure toast, right after the base error handling.
        SelectLocationActivity.callBaseSync(activity);
        activity.showToast(R.string.operator_failed);
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        SelectLocationActivity.callBaseUpdate(activity);
        if (baseRes.success) {
            e_2.a().a(new SoundSetting(4, true));
            SelectLocationActivity.callFinishWithResult(activity);
        } else {
            activity.showToast(R.string.operator_failed);
        }
    }
}
