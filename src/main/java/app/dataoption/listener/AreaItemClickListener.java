/*
 * Handles a tap on a row of the area list. If the tapped area has children, it opens
 * SmallAreaActivity one level deeper. Otherwise it broadcasts the chosen area through
 * LocalBroadcastManager, sets the host activity's result to OK and finishes it. The fragment's
 * type decides which ids are passed on and which extras the broadcast carries.
 */
package app.dataoption.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.dataoption.SmallAreaActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

import app.constant.AppBroadcastActions;
import app.dao.relation.AreaDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AreaItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final AreaListFragment presenter;

    public AreaItemClickListener(AreaListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetAreaRes.DataBean data = (GetAreaRes.DataBean) adapter.getItem(position);
        // The same test drives the arrow icon in AreaListFragment's adapter, so only rows that
        // show an arrow open a deeper level.
        if (data.childCount > 0) {
            // In type 0 the list holds the rows from getProvinces, so the row's pid is passed
            // along with its own id.
            if (AreaListFragment.getType(presenter) == 0) {
                SmallAreaActivity.start(
                        AreaListFragment.getActivityForStart(presenter),
                        1, data.pid, data.id);
            } else {
                // In the other type the rows are countries, so the row id is passed as the parent
                // and -1 fills the last argument.
                SmallAreaActivity.start(AreaListFragment.getActivityForStartSmall(presenter),
                        1, data.id, -1);
            }
        } else {
            Intent intent = new Intent(AppBroadcastActions.ACTION_SELECT_AREA);
            if (AreaListFragment.getType(presenter) == 0) {
                // In type 0 the broadcast also carries the parent country, looked up by the
                // province's pid, with the tapped row as "Province".
                intent.putExtra("Country",
                        AreaDatabase.getInstance(AreaListFragment.getActivityForDatabase(presenter)).getCountryById(data.pid));
                intent.putExtra("Province", data);
            } else {
                intent.putExtra("Country", data);
            }
            LocalBroadcastManager.getInstance(AreaListFragment.getActivityForBroadcast(presenter)).sendBroadcast(intent);
            // The result is set before finish so that the caller receives RESULT_OK.
            AreaListFragment.getActivityForResult(presenter).setResult(Activity.RESULT_OK);
            AreaListFragment.getActivityForFinish(presenter).finish();
        }
    }

}
