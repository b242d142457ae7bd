/*
 * Fills the love-type screen from the server list. On success, it appends every type to the
 * activity's full list, marks each one whose id matches a previously selected type, hands the list
 * to the adapter and resets the page state. Both a reported failure and a thrown error show the
 * default fail view.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.group.me.LoveTypeActivity;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class LoveTypeObserver extends ApiObserver<GetLoveTypeRes> {

    public final LoveTypeActivity activity;

    public LoveTypeObserver(LoveTypeActivity host, Context context,
                            String tag) {
        super(context, tag);
        activity = host;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showDefaultFailView();
    }

    @Override
    public void onNext(GetLoveTypeRes t) {
        super.onNext(t);
        if (t.success) {
            // addAll appends, so a second successful load adds its entries after those already
            // present.
            activity.allLoveTypes.addAll(t.data);
            if (activity.selectedLoveTypes != null
                    && activity.selectedLoveTypes.size() > 0) {
                for (GetLoveTypeRes.DataBean data : activity.selectedLoveTypes) {
                    // Matching is by id rather than by object, and the inner loop stops at the
                    // first match. A loaded entry with a null id is never marked.
                    for (GetLoveTypeRes.DataBean databean : activity.allLoveTypes) {
                        if (databean.id != null && databean.id.equals(data.id)) {
                            databean.selected = true;
                            break;
                        }
                    }
                }
            }
            activity.loveTypeAdapter.setNewData(activity.allLoveTypes);
            activity.resetPageState();
        } else {
            activity.showToast(t.msg);
            activity.showDefaultFailView();
        }
    }
}
