/*
 * Forwards a tapped row of the certificate type list to the dialog's selection listener, when one
 * is set, and then closes the dialog.
 */
package app.belsaza;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.network.bean.user.cert.GetCertificateTypeListRes;

public class CertTypeItemClickListener implements BaseQuickAdapter.OnItemClickListener {


    public final CertTypeDialog dialog;
    public CertTypeItemClickListener(CertTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (CertTypeDialog.getListener(dialog) != null) {
            // The cast relies on the adapter holding DataBean items, as CertTypeAdapter does.
            CertTypeDialog.getListener(dialog).onTypeSelected(
                    (GetCertificateTypeListRes.DataBean) adapter.getItem(position));
        }
        // Dismisses even when no listener is set, so any tap closes the list.
        dialog.dismiss();
    }
}
