/*
 * Handles the real-person status response for MeFragment. A successful reply that carries a status
 * is saved under the RPStatus preference key and then applied to the fragment's status icon and
 * text.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.PrefUtils;

public class CurrentStatusObserver extends ApiObserver<GetCurrentStatusRes> {

    public final MeFragment fragment;

    public CurrentStatusObserver(MeFragment fragment, Context context, String apiTag,
                                 boolean fullscreen) {
        super(context, apiTag, fullscreen);
        this.fragment = fragment;
    }

    @Override
    public void onNext(GetCurrentStatusRes t) {
        super.onNext(t);
        if (t.success && t.data != null && t.data.status != null) {
            // Saving first lets refreshHeader and the icon click handler read the same value later
            // without another request.
            PrefUtils.putInt(MeFragment.getPrefsContext(fragment), "RPStatus", t.data.status.intValue());
            MeFragment.applyRpStatus(fragment, t.data.status.intValue());
        }
    }
}
