/*
 * Opens LoveTypeActivity with the experience's current love types whenever any love type item is
 * clicked, whatever position was tapped.
 */
package app.profile.edit;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;
import com.zalnotia.meeu.group.me.LoveTypeActivity;

public class LoveTypeItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final LoveExperienceEditActivity activity;

    public LoveTypeItemClickListener(LoveExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 100 is the request code, so the result handling that receives the chosen types has to
        // check for the same value.
        LoveTypeActivity.start(activity, activity.experience.getLoveTypeList(), 100);
    }

}
