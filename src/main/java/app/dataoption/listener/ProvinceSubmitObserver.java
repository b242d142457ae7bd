package app.dataoption.listener;

import android.content.Context;

import app.event.SoundSetting;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import j.a.a.e_2;

/**
 * Handles a submit response. On success it hands SoundSetting(3, true) to e_2.a() and calls
 * callFinishWithResult. On a failed response or an error it shows operator_failed.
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
        // The error path calls callBaseRefresh, while the response path calls callBaseReset. Each
        // runs before the toast or finish.
        SelectLocationActivity.callBaseRefresh(activity);
        activity.showToast(R.string.operator_failed);
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        SelectLocationActivity.callBaseReset(activity);
        if (baseRes.success) {
            e_2.a().a(new SoundSetting(3, true));
            SelectLocationActivity.callFinishWithResult(activity);
        } else {
            activity.showToast(R.string.operator_failed);
        }
    }
}
