/*
 * Shows a full-width, cancellable dialog that asks the user to confirm submitting certification,
 * and handles its two buttons. The constructor inflates the layout, sizes the window and then
 * calls initViews, so both button fields are set before any click can arrive. Each button click is
 * reported to the analytics tracker. A confirm also opens the certification input screen with the
 * context kept at construction.
 */
package app.belsaza;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 递交资料认证
 */
public class CertConfirmDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public View confirmView;
    public View cancelView;

    public CertConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_cert_confirm);
        Window window = getWindow();
        // Width matches the parent and height wraps the content of dialog_cert_confirm.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Kept for onClick, which passes it to RPCertInputActivity.start.
        this.context = context;
        initViews();
    }

    public final void initViews () {
        confirmView = findViewById(R.id.btn_confirm);
        cancelView = findViewById(R.id.btn_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The buttons fill opposite tracking slots: confirm passes (true, null), cancel passes
        // (null, true). Only confirm opens the input screen, with source "认证弹窗", and it starts that
        // screen before dismissing.
        if (v == cancelView) {
            AnalyticsTracker.trackRealauthenticationDialog(null, true);
            this.dismiss();
        }
        else if (v == confirmView) {
            AnalyticsTracker.trackRealauthenticationDialog(true, null);
            RPCertInputActivity.start(context, "认证弹窗");
            this.dismiss();
        }
        // Runs for every click, including clicks on views that are neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
