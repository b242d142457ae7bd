/*
 * Presents a bottom-anchored list of certificate types and reports the one the user taps. The
 * caller supplies the type list and a CertTypeSelectListener. initViews binds the list to a
 * CertTypeAdapter and installs a CertTypeItemClickListener. That handler reads the listener back
 * through getListener, calls it with the tapped item and dismisses the dialog. The close view
 * cancels the dialog instead, so no selection is reported.
 */
package app.belsaza;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.user.cert.GetCertificateTypeListRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 资格认证类型弹窗
 */
public class CertTypeDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public RecyclerView recyclerView;
    public View closeView;
    public List<GetCertificateTypeListRes.DataBean> dataBeans;
    public CertTypeAdapter adapter;
    public CertTypeSelectListener listener;

    /**
     * listener may be null; the item click handler checks for null before calling it.
     */
    public CertTypeDialog(Context context, List<GetCertificateTypeListRes.DataBean> dataBeans, CertTypeSelectListener listener) {
        super(context, R.style.PopupTheme);
        this.context = context;
        this.dataBeans = dataBeans;
        this.listener = listener;
        setContentView(R.layout.dialog_cert_type);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.BOTTOM with a match-parent width makes the dialog sit along the bottom edge as a
        // sheet.
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Static accessor used by CertTypeItemClickListener, which is a separate class.
     */
    public static CertTypeSelectListener getListener(CertTypeDialog dialog) {
        return dialog.listener;
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        closeView = findViewById(R.id.close_view);

        // The layout manager and the adapter are attached before the data is pushed with
        // setNewData.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CertTypeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(dataBeans);

        closeView.setOnClickListener(this);
        adapter.setOnItemClickListener(new CertTypeItemClickListener(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Uses cancel rather than dismiss, so any cancel listener on the dialog fires; no type is
        // reported.
        if (v == closeView)
            cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface CertTypeSelectListener {
        public void onTypeSelected(GetCertificateTypeListRes.DataBean typeBean);
    }

    /**
     * Each row uses item_merit_option and shows only the type's name in tv_title.
     */
    class CertTypeAdapter extends BaseQuickAdapter<GetCertificateTypeListRes.DataBean, BaseViewHolder> {
        public CertTypeAdapter() {
            super(R.layout.item_merit_option);
        }
        @Override
        public void convert(BaseViewHolder helper, GetCertificateTypeListRes.DataBean item) {
            helper.setText(R.id.tv_title, item.name);
        }
    }

}
