/*
 * Page view that can also display the loaded list of experience types.
 */
package app.dataoption.listener;

import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.dating.GetExperienceRes;

import java.util.List;

public interface ExperienceView extends PageView {

    public void showExperiences(List<GetExperienceRes.DataBean> list);
}
