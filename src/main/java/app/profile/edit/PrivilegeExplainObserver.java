/*
 * Fills PrivilegeActivity's adapter with the privilege explanation list and resets the page state.
 * A non-success reply or an error shows the default fail view instead.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.group.me.PrivilegeActivity;
import com.zalnotia.meeu.network.bean.user.GetPrivilegeExplainRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;

public class PrivilegeExplainObserver extends ApiObserver<GetPrivilegeExplainRes> {
    private final PrivilegeActivity activity;

    public PrivilegeExplainObserver(PrivilegeActivity activity, Context context, String tag) {
        super(context, tag);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showDefaultFailView();
    }

    @Override
    public void onNext(GetPrivilegeExplainRes res) {
        super.onNext(res);
        if (res.success) {
            // A null list is replaced by an empty one, so the adapter still gets a list and the
            // page leaves its loading state.
            if (res.data == null) {
                res.data = new ArrayList<>();
            }
            activity.adapter.setNewData(res.data);
            activity.resetPageState();
        } else {
            activity.showDefaultFailView();
        }
    }
}
