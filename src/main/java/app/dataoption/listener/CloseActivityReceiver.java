/*
 * Finishes the held SelectCityActivity when an ACTION_AREA_SELECTED intent arrives, and ignores
 * every other action.
 */
package app.dataoption.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.constant.AppBroadcastActions;
import com.zalnotia.meeu.group.dataoption.SelectCityActivity;

public class CloseActivityReceiver extends BroadcastReceiver {

    public final SelectCityActivity activity;

    public CloseActivityReceiver(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant also copes with an intent that has a null action.
        if (AppBroadcastActions.ACTION_AREA_SELECTED.equals(action)) {
            activity.finish();
        }
    }
}
