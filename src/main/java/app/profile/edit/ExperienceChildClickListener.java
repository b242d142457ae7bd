/*
 * Routes clicks on controls inside a row of MyExperiencesActivity's experience list. The tapped
 * row's Experience is stored on the activity first. The edit icon then opens an editor chosen by
 * the experience type, and the details link expands the row in place.
 */
package app.profile.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.ExperienceEditActivity;
import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;
import com.zalnotia.meeu.group.me.MyExperiencesActivity;
import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;

/**
 * 子控件点击
 */
public class ExperienceChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final MyExperiencesActivity activity;

    public ExperienceChildClickListener(MyExperiencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored for every child click, including ids the switch ignores, so selectedExperience
        // always holds the last tapped row.
        activity.selectedExperience = (Experience) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.ivEditEp:
                // equals is called on the constants, so a null epTypeId does not throw. It falls
                // through to the general ExperienceEditActivity.
                if (Experience.EPTYPE_LOVE.equals(activity.selectedExperience.epTypeId)) {
                    LoveExperienceEditActivity.start(activity, activity.selectedExperience);
                } else if (Experience.EPTYPE_WORK.equals(activity.selectedExperience.epTypeId)) {
                    WorkExperienceEditActivity.start(activity, activity.selectedExperience);
                } else {
                    ExperienceEditActivity.start(activity, activity.selectedExperience);
                }
                break;
            case R.id.tvSeeDetials:
                activity.selectedExperience.isExpanded = true;
                // Rebinds only this row, so the expanded flag takes effect without refreshing the
                // whole list.
                adapter.notifyItemChanged(position);
                break;
            default:
                break;
        }
    }
}
