/*
 * Toggles love-type selection in the love-type list, with a cap of three selections. Tapping a
 * selected item unselects it and removes it from the activity's selected list. Tapping an
 * unselected item adds it while fewer than three are chosen, and otherwise a limit toast is shown.
 */
package app.profile.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.LoveTypeActivity;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;

public class LoveTypeItemClickListener2 implements BaseQuickAdapter.OnItemClickListener {

    public final LoveTypeActivity activity;

    public LoveTypeItemClickListener2(LoveTypeActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetLoveTypeRes.DataBean item = (GetLoveTypeRes.DataBean) adapter.getItem(position);
        if (item.selected) {
            item.selected = false;
            activity.selectedLoveTypes.remove(item);
            activity.loveTypeAdapter.notifyDataSetChanged();
        } else if (activity.selectedLoveTypes.size() < 3) {
            item.selected = true;
            activity.selectedLoveTypes.add(item);
            activity.loveTypeAdapter.notifyDataSetChanged();
        } else {
            activity.showToast(R.string.loveTypeReachLimit2);
        }
    }
}
