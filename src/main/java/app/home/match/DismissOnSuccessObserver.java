/*
 * Handles a network response for the match fragment: on success it posts a sound setting event on
 * the default EventBus and hides the fragment's content container, while an unsuccessful response
 * gets only the base observer's handling.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

import app.event.SoundSetting;

public class DismissOnSuccessObserver extends ApiObserver<BaseRes> {
    public final MatchV5Fragment host;

    public DismissOnSuccessObserver(MatchV5Fragment host, String message) {
        super(message);
        this.host = host;
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        if (baseRes.success) {
            EventBus.getDefault().post(new SoundSetting(3, true));
            host.contentContainer.setVisibility(View.GONE);
        }
    }
}
