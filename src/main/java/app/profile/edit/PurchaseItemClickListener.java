/*
 * Single-selection click handler for the purchase dialog's privilege list. The clicked item always
 * becomes selectedPrivilege. If it was not already selected, every item is cleared, the clicked
 * one is marked selected with showAnim set, and the list is redrawn.
 */
package app.profile.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeListRes;

public class PurchaseItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final PurchaseVipDialogActivity activity;

    public PurchaseItemClickListener(PurchaseVipDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.selectedPrivilege = activity.privilegeAdapter.getItem(position);
        // Clicking the already selected item only reassigns the reference, with no redraw.
        if (!activity.selectedPrivilege.selected) {
            for (GetUserPrivilegeListRes.DataBean bean : activity.privilegeAdapter.getData()) {
                bean.selected = false;
            }
            activity.selectedPrivilege.selected = true;
            activity.selectedPrivilege.showAnim = true;
            activity.privilegeAdapter.notifyDataSetChanged();
        }
    }
}
