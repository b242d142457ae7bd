/*
 * Handles a tap on a profession row. It broadcasts ACTION_SELECT_PROFESSION with the activity's
 * current industry and the tapped item, sets RESULT_OK and finishes the activity.
 */
package app.dataoption.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.dataoption.ProfessionalActivity;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;

import app.constant.AppBroadcastActions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ProfessionalItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final ProfessionalActivity activity;

    public ProfessionalItemClickListener(ProfessionalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetProfessionalRes.DataBean data = (GetProfessionalRes.DataBean) adapter.getItem(position);
        Intent intent = new Intent(AppBroadcastActions.ACTION_SELECT_PROFESSION);
        // The industry is read from the activity at tap time, so it pairs the tapped profession
        // with whatever industry the screen holds.
        intent.putExtra("Industry", activity.industry);
        intent.putExtra("Professional", data);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        // The broadcast and the result are both sent before finish, so receivers and the caller
        // both learn of the choice.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
