/*
 * Handles a tap on an industry row. A row with children opens ProfessionalActivity for a result
 * and passes along the tapped item. A leaf row is broadcast locally as the selected industry, and
 * this screen then closes with RESULT_OK.
 */
package app.dataoption.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.constant.AppBroadcastActions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.dataoption.IndustryActivity;
import com.zalnotia.meeu.group.dataoption.ProfessionalActivity;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IndustryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final IndustryActivity activity;

    public IndustryItemClickListener(IndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final GetProfessionalRes.DataBean item = (GetProfessionalRes.DataBean) adapter
                .getItem(position);
        // A click that resolves to no item does nothing.
        if (item == null) {
            return;
        }
        if (item.childCount > 0) {
            // Uses request code 1 and hands the tapped item to the next screen.
            ProfessionalActivity.startForResult(activity, 1, item);
        } else {
            Intent intent = new Intent(AppBroadcastActions.ACTION_INDUSTRY_SELECTED);
            // 仅当没有下级层次的节点小返回
            intent.putExtra("Industry", item);
            // The broadcast with the Industry extra goes out before setResult and finish, so
            // receivers get the choice before this screen closes.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
