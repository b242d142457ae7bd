/*
 * Handles the two child buttons of an experience row on the home page. The more button opens an
 * editor chosen by experience type, only for the page owner; the expand button unfolds the row for
 * anyone.
 */
package app.home.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.ExperienceEditActivity;
import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;
import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;

import app.config.AppConstants;

public class ExperienceItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final UserHomePageActivity homePage;

    public ExperienceItemClickListener(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if(id == R.id.iv_more) {
            if(homePage.userId == AppConstants.userId) {    // 如果自己则点击可以进行编辑页面
                Experience experience = (Experience)adapter.getItem(position);
                // Love and work types each have their own editor; any other type id, including
                // null, falls through to the general editor.
                if(Experience.EPTYPE_LOVE.equals(experience.epTypeId)) {
                    LoveExperienceEditActivity.start(homePage, experience);
                } else if(Experience.EPTYPE_WORK.equals(experience.epTypeId)) {
                    WorkExperienceEditActivity.start(homePage, experience);
                } else {
                    ExperienceEditActivity.start(homePage, experience);
                }
            }
        } else if(id == R.id.tv_expand) {
            Experience experience = (Experience)adapter.getItem(position);
            // The flag lives on the item itself, so the row stays expanded when it is rebound;
            // notifyItemChanged redraws only this position.
            experience.isExpanded = true;
            adapter.notifyItemChanged(position);
        }
    }
}
