/*
 * Handles single selection for report category rows. Tapping a row records it as the dialog's
 * selectedType and makes it the only row marked selected.
 */
package app.home.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.network.bean.user.GetReportTypeRes;

public class ReportItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final ReportDialog dialog;

    public ReportItemClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        dialog.selectedType = dialog.adapter.getItem(position);

        // Tapping the row that is already selected changes nothing, so a selection cannot be
        // toggled off.
        if (!dialog.selectedType.isSelected) {
            for (GetReportTypeRes.DataBean datum : dialog.adapter.getData()) {
                datum.isSelected = false;
            }
            dialog.selectedType.isSelected = true;
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
