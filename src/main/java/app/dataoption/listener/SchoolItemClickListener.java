/*
 * Selects a tapped school: the search box gets the school's name and the result list is cleared.
 */
package app.dataoption.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.entity.School;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;

public class SchoolItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SchoolSelectActivity activity;

    public SchoolItemClickListener(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.selectedSchool = (School) adapter.getItem(position);
        // A null item leaves selectedSchool null and changes nothing else.
        if (activity.selectedSchool == null) {
            return;
        }

        // Must be set before setText, so SchoolSearchWatcher skips the search the new text would
        // start. The cursor then moves to the end of the name.
        activity.canSelect = false;
        activity.searchInput.setText(activity.selectedSchool.schoolName);
        activity.searchInput.setSelection(activity.selectedSchool.schoolName.length());
        activity.adapter.isUseEmpty(false);
        activity.adapter.setNewData(null);
    }
}
