/*
 * Handles the customer-service link response for a CustomerServiceDialog. On success with a
 * non-empty url it passes the url to showQrImage. A success without a usable url shows the generic
 * unknown-error toast, and a failed response shows the server message.
 */
package app.feedback.upload;

import android.content.Context;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.user.GetCustomerUrlRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * 拉取客服链接
 */
public class CustomerServiceUrlObserver extends ApiObserver<GetCustomerUrlRes> {

    public final CustomerServiceDialog dialog;

    public CustomerServiceUrlObserver(CustomerServiceDialog dialog, Context context, String url) {
        super(context, url);
        this.dialog = dialog;
    }

    @Override
    public void onNext(GetCustomerUrlRes res) {
        super.onNext(res);
        // Cleared before branching, so every onNext path resets the flag; onError does the same.
        CustomerServiceDialog.setRequesting(dialog, false);
        if (res.success) {
            if (res.data != null && StringUtils.isNotEmpty(res.data.url)) {
                CustomerServiceDialog.showQrImage(dialog, res.data.url);
            } else {
                ToastUtils.showToast(CustomerServiceDialog.getDialogContext(dialog), R.string.common_unknow_error);
            }
        } else {
            ToastUtils.showToast(CustomerServiceDialog.getDialogContext(dialog), res.msg);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        CustomerServiceDialog.setRequesting(dialog, false);
    }
}
