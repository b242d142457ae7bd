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
        SchoolSelectActivity.setSelectedSchool(activity,
                (School) adapter.getItem(position));
        // If the position has no item, the click stops here and the field is left as it is.
        if (SchoolSelectActivity.getSelectedSchool(activity) == null) {
            return;
        }

        // Setting the name below would otherwise start a search, and SchoolSearchWatcher would
        // reset the selected school to null.
        SchoolSelectActivity.setSearchEnabled(activity, false);
        SchoolSelectActivity.getSearchInput(activity).setText(SchoolSelectActivity.getSelectedSchool(activity).schoolName);
        // Puts the cursor at the end of the inserted name.
        SchoolSelectActivity.getSearchInput(activity).setSelection(SchoolSelectActivity.getSelectedSchool(activity).schoolName.length());
        SchoolSelectActivity.getSchoolAdapter(activity).isUseEmpty(false);
        SchoolSelectActivity.getSchoolAdapter(activity).setNewData(null);
    }
}
