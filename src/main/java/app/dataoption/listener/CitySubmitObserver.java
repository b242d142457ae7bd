package app.dataoption.listener;

import android.content.Context;

import app.event.SoundSetting;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import org.greenrobot.eventbus.EventBus;

/**
 * Same flow as ProvinceSubmitObserver but hands over SoundSetting(4, true). Both the error path and
 * the response path hide the loading view first; the response path does so before checking success.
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
        activity.hideLoading();
        activity.showToast(R.string.operator_failed);
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        activity.hideLoading();
        if (baseRes.success) {
            EventBus.getDefault().post(new SoundSetting(4, true));
            activity.finishWithResult();
        } else {
            activity.showToast(R.string.operator_failed);
        }
    }
}
