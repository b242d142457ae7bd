/*
 * Report dialog: it fetches the report categories for its type, lists them for single selection
 * and, on confirm, sends the chosen category with the reported user id. The categories are fetched
 * once and kept in the adapter; later shows only clear the selection. ReportTypesObserver,
 * ReportItemClickListener and LoadFailListener act directly on this dialog's public fields, so the
 * loading and fail views, adapter and selectedType are state shared with them.
 */
package app.home.presenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.CommonLoadFailView;
import com.zalnotia.meeu.common.view.CommonLoadingView;
import com.zalnotia.meeu.network.bean.user.AddReportReq;
import com.zalnotia.meeu.network.bean.user.GetReportTypeReq;
import com.zalnotia.meeu.network.bean.user.GetReportTypeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 举报弹窗
 */
public class ReportDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for the layout manager, the no-selection toast and the report-type observer.
     */
    public final Context context;

    public RecyclerView recyclerView;

    public ReportTypeAdapter adapter;

    public CommonLoadingView loadingView;

    public CommonLoadFailView loadFailView;

    public View cancelView;

    public View confirmView;

    /**
     * Set through setReportUserId. It stays null until then and is copied into each report as it
     * is.
     */
    public Long reportUserId;

    /**
     * Report type, sent both when fetching categories and when submitting, so both requests use
     * the same kind.
     */
    public int type;

    /**
     * Category the user picked. It is null until a row is tapped and is reset on every show, and
     * confirm refuses to submit while it is null.
     */
    public GetReportTypeRes.DataBean selectedType;

    public ReportDialogListener listener;

    public ReportDialog(Context context, int type, ReportDialogListener listener) {
        super(context, R.style.full_screen_dialog);
        setContentView(R.layout.dialog_report_layout);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // content.
        getWindow().setLayout(-1, -2);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.listener = listener;
        this.type = type;
        // bindViews must come after setContentView, or findViewById would not find the layout's
        // views.
        bindViews();
    }

    @Override
    public void dismiss() {
        // Requests are cancelled through RetrofitManager before the dialog closes. The Cancel
        // button's cancel() also ends up here, since Dialog.cancel dismisses the dialog.
        RetrofitManager.cancelAll(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            cancel();
        } else if (v == confirmView) {
            if (selectedType != null) {
                // The report is sent and the listener told before the dialog closes; nothing waits
                // for the submit result.
                submitReport();
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            } else {
                ToastUtils.showToast(context, R.string.report_select_one_type);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        selectedType = null;
        // Categories are fetched only when none are loaded yet. Otherwise every row's flag is
        // cleared and the list redrawn, to match the selectedType that was just reset.
        if (adapter == null || adapter.getData() == null) {
            loadReportTypes();
        } else {
            for (GetReportTypeRes.DataBean datum : adapter.getData()) {
                datum.isSelected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setReportUserId(Long reportUserId) {
        this.reportUserId = reportUserId;
    }

    public final void bindViews() {
        cancelView = findViewById(R.id.cancelBtn);
        confirmView = findViewById(R.id.confirmBtn);
        loadingView = findViewById(R.id.commonLoadingView);
        loadFailView = findViewById(R.id.commonLoadFailView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        loadFailView.setListener(new LoadFailListener(this));
    }

    /**
     * 加载举报分类
     */
    public final void loadReportTypes() {
        // Loading is shown and the fail view hidden before the request; ReportTypesObserver hides
        // loading again on every outcome.
        loadingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);

        GetReportTypeReq req = new GetReportTypeReq();
        req.type = type;

        RetrofitManager.getInstance().api().getReportType(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportTypesObserver(this, context, "user/meeu/app/user/getReportType"));
    }

    public final void setTypes(List<GetReportTypeRes.DataBean> types) {
        // A new adapter with a fresh ReportItemClickListener is built on each call, replacing any
        // previous list.
        adapter = new ReportTypeAdapter(types);
        adapter.setOnItemClickListener(new ReportItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    public final void submitReport() {
        // Needs a non-null selectedType, which onClick checks before calling this.
        AddReportReq req = new AddReportReq();
        req.reportTypeId = selectedType.reportTypeId;
        req.reportTypeName = selectedType.reportTypeName;
        req.reportUserId = reportUserId;
        req.type = type;

        // The response goes only to a plain ApiObserver built from the URL; the dialog does not
        // react to it.
        RetrofitManager.getInstance().api().addReport(req)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("user/meeu/app/user/addReport"));
    }

    public interface ReportDialogListener {

        void onConfirm();
    }

    /**
     * Draws each category row, with the check icon and dark bold text for the selected row and
     * light, regular text for the others. Selection is held in each item's isSelected flag.
     */
    class ReportTypeAdapter extends BaseQuickAdapter<GetReportTypeRes.DataBean, BaseViewHolder> {

        public ReportTypeAdapter(List<GetReportTypeRes.DataBean> data) {
            super(R.layout.item_report_type, data);
        }

        @Override
        public void convert(BaseViewHolder helper, GetReportTypeRes.DataBean item) {
            helper.setVisible(R.id.selectedIcon, item.isSelected);
            TextView reportTypeView = helper.getView(R.id.reportTypeView);
            if (item.isSelected) {
                reportTypeView.setTextColor(0xFF373737);
                reportTypeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                reportTypeView.setTextColor(0xFFAFAFAF);
                reportTypeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            reportTypeView.setText(item.reportTypeName);
        }
    }
}
