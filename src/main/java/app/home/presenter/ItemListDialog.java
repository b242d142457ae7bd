/*
 * List dialog that shows a "##"-separated string as rows and offers cancel or confirm. Confirming
 * logs the user out and hands the items and title to LogoutToLoginListener, which opens the login
 * screen with them.
 */
package app.home.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.dating.chat.UserLogout;
import app.util.StringUtils;

public class ItemListDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public View cancelView;
    public TextView cancelButton;
    public TextView confirmButton;
    public RecyclerView recyclerView;

    public String items;
    public String title;

    /**
     * Static accessors let LogoutToLoginListener read the text that built this dialog.
     */
    public static String getItems(ItemListDialog dialog) {
        return dialog.items;
    }

    public static String getTitle(ItemListDialog dialog) {
        return dialog.title;
    }

    public ItemListDialog(Context context, String items, String title) {
        super(context, R.style.item_dialog_style);
        setContentView(R.layout.layout_item_list_dialog);
        // Full screen width, with the height wrapping the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.context = context;
        this.items = items;
        this.title = title;

        initViews();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The background view and the cancel button both call cancel(), which also runs any cancel
        // listener; the confirm path uses dismiss(), which does not.
        if(v == cancelView) {
            cancel();
        } else if(v == cancelButton) {
            cancel();
        } else if(v == confirmButton) {
            UserLogout.logout(context, true, new LogoutToLoginListener(this));
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called from the constructor after setContentView, because findViewById needs the inflated
     * layout.
     */
    public final void initViews() {
        cancelView = findViewById(R.id.cancelView);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.rcv_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // When StringUtils reports the string empty, no adapter is set and the list shows no rows.
        if(!StringUtils.isEmpty(items)) {
            // split reads "##" as a regex, matched literally. "a##b##" yields ["a","b"] because
            // trailing empty parts are dropped, while "a####b" keeps an empty middle row.
            String[] array = items.split("##");
            if(array != null) {
                ArrayList<String> list = new ArrayList<>();
                for(int i=0; i<array.length; i++) {
                    list.add(array[i]);
                }

                recyclerView.setAdapter(new StringItemAdapter(list));
            }
        }
    }

    /**
     * Binds each string to the content text of one row.
     */
    private class StringItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public StringItemAdapter(ArrayList<String> data) {
            super(R.layout.list_item_txt_btn, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
    }

}
