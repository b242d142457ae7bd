/*
 * Loads the purchasable privilege list into PurchaseVipDialogActivity and preselects one item
 * before the adapter gets the data. An empty, missing or failed reply, or an error, shows the fail
 * view.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class PurchaseListObserver extends ApiObserver<GetUserPrivilegeListRes> {
    private final PurchaseVipDialogActivity activity;

    public PurchaseListObserver(PurchaseVipDialogActivity activity, Context context, String tag) {
        super(context, tag);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showDefaultFailView();
    }

    @Override
    public void onNext(GetUserPrivilegeListRes res) {
        super.onNext(res);
        if (res.success && res.data != null && res.data.size() > 0) {
            // With three or more items the second is preselected, otherwise the first. For
            // example, sizes 3 and 4 pick index 1, and sizes 1 and 2 pick index 0.
            if (res.data.size() > 2) {
                res.data.get(1).selected = true;
                activity.selectedPrivilege = res.data.get(1);
            } else {
                res.data.get(0).selected = true;
                activity.selectedPrivilege = res.data.get(0);
            }
            // The selected flag is set before setNewData, so the first bind already shows the
            // choice.
            activity.privilegeAdapter.setNewData(res.data);
            activity.resetPageState();
        } else {
            activity.showDefaultFailView();
        }
    }
}
