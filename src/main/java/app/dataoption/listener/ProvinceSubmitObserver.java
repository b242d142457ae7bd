package app.dataoption.listener;

import android.content.Context;

import app.event.SoundSetting;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles a submit response. On success it hands SoundSetting(3, true) to EventBus.getDefault() and calls
 * finishWithResult. On a failed response or an error it shows operator_failed.
 */
public class ProvinceSubmitObserver extends ApiObserver<BaseRes> {

    public final SelectLocationActivity activity;

    public ProvinceSubmitObserver(SelectLocationActivity activity, Context context, String tag) {
        super(context, tag);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Both paths hide the loading view before the toast or finish.
        activity.hideLoading();
        activity.showToast(R.string.operator_failed);
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        activity.hideLoading();
        if (baseRes.success) {
            EventBus.getDefault().post(new SoundSetting(3, true));
            activity.finishWithResult();
        } else {
            activity.showToast(R.string.operator_failed);
        }
    }
}
