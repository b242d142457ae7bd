/*
 * Fills the report dialog's category list from the response. A success with data builds a new
 * adapter; any other response, or an error, shows the fail view, whose retry loads again. The
 * loading view is hidden on every path.
 */
package app.home.presenter;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.network.bean.user.GetReportTypeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取举报分类
 */
public class ReportTypesObserver extends ApiObserver<GetReportTypeRes> {

    public final ReportDialog dialog;

    public ReportTypesObserver(ReportDialog dialog, Context context, String showingUrl) {
        super(context, showingUrl);
        this.dialog = dialog;
    }

    @Override
    public void onNext(GetReportTypeRes getReportTypeRes) {
        super.onNext(getReportTypeRes);
        // A success with null data is treated as a failure, so setTypes is only given a real list.
        if (getReportTypeRes.success && getReportTypeRes.data != null) {
            dialog.setTypes(getReportTypeRes.data);
        } else {
            dialog.loadFailView.setVisibility(View.VISIBLE);
        }
        dialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        dialog.loadFailView.setVisibility(View.VISIBLE);
        dialog.loadingView.setVisibility(View.GONE);
    }
}
