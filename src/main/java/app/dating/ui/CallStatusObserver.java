/*
 * Sets the dating view's voice mode from a call-status reply. Voice mode is turned on only when
 * the reply succeeded, has data, and data.flag is true. Every other reply, and any error, turns it
 * off.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetCallStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CallStatusObserver extends ApiObserver<GetCallStatusRes> {

    public final DatingPresenter owner;

    public CallStatusObserver(DatingPresenter owner, Context context, String s) {
        super(context, s);
        this.owner = owner;
    }

    @Override
    public void onNext(GetCallStatusRes getCallStatusRes) {
        super.onNext(getCallStatusRes);
        if (getCallStatusRes.success && getCallStatusRes.data != null) {
            if (getCallStatusRes.data.flag) {
                owner.view.setVoiceMode(true);
                // The early return keeps the fallback below from overriding the true value.
                return;
            }
        }
        owner.view.setVoiceMode(false);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        owner.view.setVoiceMode(false);
    }
}
