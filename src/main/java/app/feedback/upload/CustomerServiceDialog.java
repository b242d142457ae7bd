/*
 * Shows a cancelable, full-width dialog holding a square QR image and an upload button. On show()
 * it starts a request for the customer service URL, unless a request is pending or a URL is
 * already held, and CustomerServiceUrlObserver receives the reply on the main thread. The upload
 * button asks for storage read and write permissions through RxPermissions and hands the result to
 * DownloadPermissionConsumer. The static accessors let those helper classes reach the dialog's
 * fields and methods. fetchCustomerUrl starts a DownloadTask only when customerUrl is non-empty.
 */
package app.feedback.upload;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DensityUtils;
import app.util.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class CustomerServiceDialog extends Dialog implements View.OnClickListener {

    public Context context;
    /**
     * In this class it is set to true only in requestCustomerUrl. setRequesting lets outside code
     * change it, and while it is true, show() starts no second request.
     */
    public boolean requesting;

    /**
     * While StringUtils.isEmpty reports this empty, each show() requests it again, and
     * fetchCustomerUrl does nothing.
     */
    public String customerUrl;
    public ImageView qrImage;
    public View uploadButton;

    public CustomerServiceDialog(Context context) {
        super(context, R.style.AppDialogStyle);
        setContentView(R.layout.dialog_customer_service);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.context = context;
        initViews();
    }

    /**
     * Stores the flag and returns the same value it was given. setCustomerUrl follows the same
     * pattern.
     */
    public static boolean setRequesting(CustomerServiceDialog dialog, boolean requesting) {
        dialog.requesting = requesting;
        return requesting;
    }

    public static String getCustomerUrl(CustomerServiceDialog dialog) {
        return dialog.customerUrl;
    }

    public static String setCustomerUrl(CustomerServiceDialog dialog, String customerUrl) {
        dialog.customerUrl = customerUrl;
        return customerUrl;
    }

    public static View getUploadButton(CustomerServiceDialog dialog) {
        return dialog.uploadButton;
    }

    public static Context getDialogContext(CustomerServiceDialog dialog) {
        return dialog.context;
    }

    /**
     * Only forwards to fetchCustomerUrl, so nothing happens until a URL is held.
     */
    public static void saveQrImage(CustomerServiceDialog dialog) {
        dialog.fetchCustomerUrl();
    }

    public static void showQrImage(CustomerServiceDialog dialog, String qrImageUrl) {
        dialog.loadQrImage(qrImageUrl);
    }

    // 初始化控件
    public final void initViews() {
        qrImage = (ImageView) findViewById(R.id.customer_qr_img);

        // The QR side length is the screen width minus a 164 dp margin. For example, if dip2px
        // gives 492 px for 164 dp, a 1080 px wide screen yields a 588 px square.
        int qrImageSize = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 164.0F);
        qrImage.getLayoutParams().width = qrImageSize;
        qrImage.getLayoutParams().height = qrImageSize;

        uploadButton = findViewById(R.id.upload_button);
        uploadButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == uploadButton) {
            // The cast requires the dialog's context to be a FragmentActivity. Any other context throws
            // ClassCastException here.
            new RxPermissions((FragmentActivity) context)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new DownloadPermissionConsumer(this));
        }
        // Recorded for every clicked view, not only the upload button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
        super.show();
        // This guard lets reopening the dialog reuse a URL that was already fetched and avoids
        // stacking requests while one is pending.
        if (!requesting && StringUtils.isEmpty(customerUrl)) {
            requestCustomerUrl();
        }
    }

    // 获取客服二维码图片链接地址
    public final void requestCustomerUrl() {
        requesting = true;
        // The request runs on the IO scheduler and is delivered to the observer on the main
        // thread. The API path string goes to the observer's ApiObserver base.
        RetrofitManager.getInstance().api().getCustomerUrl(new BaseReq())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomerServiceUrlObserver(this, context, "user/meeu/app/user/getCustomerUrl"));
    }

    // 加载客服二维码图片
    public final void loadQrImage(String qrImageUrl) {
        // fitCenter scales the image to fit inside the square set in initViews without cropping.
        // The listener is given both the dialog and the requested URL.
        RequestBuilder<Drawable> builder = Glide.with(context).load(qrImageUrl).fitCenter();
        builder.listener(new ImageLoadListener(this, qrImageUrl));
        builder.into(qrImage);
    }

    // 链接非空时启动异步任务
    public final void fetchCustomerUrl() {
        if (StringUtils.isEmpty(customerUrl)) {
            return;
        }
        new DownloadTask(this).execute();
    }

}
