/*
 * First step of loading PurchaseVipDialogActivity. A successful reply fills the banner pager with
 * the explanation items, starts auto scroll, and then calls loadUserPrivileges. A failure or error
 * shows the fail view and stops the chain there.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.network.bean.user.GetPrivilegeExplainRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.ArrayList;

public class PurchaseExplainObserver extends ApiObserver<GetPrivilegeExplainRes> {
    private final PurchaseVipDialogActivity activity;

    public PurchaseExplainObserver(PurchaseVipDialogActivity activity, Context context, String tag) {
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
            if (res.data == null) {
                // Null data becomes an empty list. The banners field gets its own ArrayList copy
                // of the items.
                res.data = new ArrayList<>();
            }
            activity.banners = new ArrayList<>(res.data);
            activity.bannerPager.setAdapter(activity.new ImagePagerAdapter(activity.banners));
            activity.bannerPager.setAutoScroll(3500);
            activity.loadUserPrivileges();
        } else {
            activity.showDefaultFailView();
        }
    }
}
