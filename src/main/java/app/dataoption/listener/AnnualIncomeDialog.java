/*
 * Shows a full-screen dialog with one wheel of annual income options and reports the confirmed
 * option to an OnIncomeSelectedListener. The constructor loads the option list, sizes the window
 * and wires the three buttons and the wheel's changing listener. The wheel's adapter is built only
 * in show(), through populateWheel, from the current selectedIncome. Confirm reads the wheel's
 * current index back into that same list, so the list, the adapter and the wheel share one index
 * space.
 */
package app.dataoption.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.widget.wheel.WheelAdapterBase;
import app.util.DensityUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;
import com.zalnotia.meeu.entity.AnnualIncome;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class AnnualIncomeDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public OnIncomeSelectedListener listener;
    public CityWheelView wheel;
    public IncomeAdapter adapter;
    public View cancelView;
    public View closeView;
    public View confirmView;
    /**
     * Loaded once in the constructor. The adapter holds this same list and confirm indexes into it
     * with the wheel position, so its order is the order of the wheel rows.
     */
    public ArrayList<AnnualIncome> incomes;
    /**
     * May be null. populateWheel uses it to choose the starting row, and confirm overwrites it, so
     * a later show() starts on the last confirmed option.
     */
    public AnnualIncome selectedIncome;

    public AnnualIncomeDialog(Context context, OnIncomeSelectedListener listener, AnnualIncome income,
                              boolean allowFree) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.listener = listener;
        this.incomes = AnnualIncome.getList(context, allowFree);
        this.selectedIncome = income;

        setContentView(R.layout.dialog_annual_income);

        Window window = getWindow();
        View decor = window.getDecorView();
        // These flags let the content extend behind the system bars, which is why the window
        // height is the screen height plus the status bar height.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int statusBarHeight = DensityUtils.getStatusBarHeight(this.context);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(context) + statusBarHeight);
        View statusView = findViewById(R.id.stub_status_bar);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // The stub gets the status bar's height so the visible content starts below the bar.
        layoutParams.height = statusBarHeight;
        setCancelable(true);
        initViews();
    }

    /**
     * These static accessors, with colorItems below, give any caller holding the dialog its wheel,
     * its adapter and its row highlighting.
     */
    public static CityWheelView getWheelView(AnnualIncomeDialog dialog) {
        return dialog.wheel;
    }

    public static IncomeAdapter getAdapter(AnnualIncomeDialog dialog) {
        return dialog.adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both close controls call cancel() rather than dismiss(), so the dialog's cancel handling
        // runs and the listener is not notified.
        if (v == cancelView) {
            cancel();
        } else if (v == closeView) {
            cancel();
        } else if (v == confirmView) {
            int index = wheel.getCurrentItem();
            selectedIncome = incomes.get(index);
            if (listener != null) {
                listener.onIncomeSelected(selectedIncome);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        // The wheel is filled after super.show(), so each showing rebuilds the adapter from the
        // current selectedIncome.
        super.show();
        populateWheel();
    }

    public static void colorItems(AnnualIncomeDialog dialog, String text, WheelAdapterBase adapter) {
        dialog.highlightSelected(text, adapter);
    }

    public final void populateWheel() {
        // indexOf goes by AnnualIncome equality. A null income gives 0, and an income not in the
        // list gives -1.
        int selectedIndex = selectedIncome == null ? 0 : incomes.indexOf(selectedIncome);
        // Clamps -1 to the first row, so an unknown income starts the wheel at index 0.
        selectedIndex = selectedIndex > 0 ? selectedIndex : 0;
        adapter = new IncomeAdapter(context, incomes, selectedIndex);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(selectedIndex);
    }

    public final void initViews() {
        cancelView = findViewById(R.id.dialog_close_iv);
        closeView = findViewById(R.id.iv_close);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        wheel = findViewById(R.id.wheel);
        wheel.setDrawLinePadding(0);
        wheel.setDividerColor(0xffe0e0e0);

        wheel.addChangingListener(new DistrictWheelListener(this));
    }

    /**
     * Colours black the item view whose text equals text, and all other views light grey. Every
     * item view is cast to TextView.
     */
    public final void highlightSelected(String text, WheelAdapterBase adapter) {
        ArrayList<View> views = adapter.getItemViews();
        TextView view;
        for (int i = 0, length = views.size(); i < length; i++) {
            view = (TextView) views.get(i);
            if (text.equals(view.getText())) {
                view.setTextColor(Color.parseColor("#000000"));
            } else {
                view.setTextColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    public interface OnIncomeSelectedListener {
        void onIncomeSelected(AnnualIncome income);
    }

    /**
     * The constructor's index is the initially selected row. Each row shows the entry's text
     * field.
     */
    class IncomeAdapter extends WheelAdapterBase {

        public ArrayList<AnnualIncome> incomes;

        public IncomeAdapter(Context context, ArrayList<AnnualIncome> incomes, int index) {
            super(context, R.layout.item_wheel_view_income, index);
            this.incomes = incomes;
            setItemTextResource(R.id.tv_wheel_view_address);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return incomes.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            AnnualIncome income = incomes.get(index);
            return income.text;
        }
    }
}
