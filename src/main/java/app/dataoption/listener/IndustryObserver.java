/*
 * Handles the industry list response. On success it replaces the local store with the fetched data
 * and loads the root entries into the activity's list. It then fills in missing child counts,
 * refreshes the adapter and resets the page state. On a failed response or an error it shows the
 * default fail view, and a failed response also shows its message as a toast.
 */
package app.dataoption.listener;

import android.content.Context;

import app.dao.relation.ProfessionalDao;

import com.zalnotia.meeu.group.dataoption.IndustryActivity;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class IndustryObserver extends ApiObserver<GetProfessionalRes> {
    public final IndustryActivity activity;

    public IndustryObserver(IndustryActivity activity, Context context, String api) {
        super(context, api);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showDefaultFailView();
    }

    @Override
    public void onNext(GetProfessionalRes res) {
        super.onNext(res);
        if (res.success) {
            ProfessionalDao dao = ProfessionalDao.getInstance(
                    activity);
            // Replacing first means the roots read on the next line come from this response.
            dao.replaceAll(res.data);
            // Appended to whatever the list already holds.
            activity.industries.addAll(dao.getRootProfessionals());
            for (GetProfessionalRes.DataBean root : activity.industries) {
                // A negative count is computed from the stored rows and written back to the store,
                // so later reads of this row find it set.
                if (root.childCount < 0) {
                    root.childCount = dao.countChildrenOf(root);
                    dao.updateChildCount(root);
                }
            }
            activity.adapter.setNewData(activity.industries);
            // The page state is reset only after the adapter holds the new data.
            activity.resetPageState();
        } else {
            activity.showToast(res.msg);
            activity.showDefaultFailView();
        }
    }
}
