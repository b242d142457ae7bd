/*
 * Applies a chosen certificate type to the special certification input screen: the id is stored
 * through setCertType and the name is shown in the type view.
 */
package app.belsaza;

import com.zalnotia.meeu.group.me.certification.RPCertSpecialInputActivity;
import com.zalnotia.meeu.network.bean.user.cert.GetCertificateTypeListRes;

public class CertTypeSpecialSelectListener implements CertTypeDialog.CertTypeSelectListener {


    public final RPCertSpecialInputActivity activity;
    public CertTypeSpecialSelectListener(RPCertSpecialInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(GetCertificateTypeListRes.DataBean typeBean) {
        // The id and the name come from the same DataBean, so the stored type and the shown label
        // stay in step.
        RPCertSpecialInputActivity.setCertType(activity, typeBean.id);
        RPCertSpecialInputActivity.getCertTypeView(activity).setText(typeBean.name);
    }
}
