/*
 * Page view that receives each loaded page of experiences, together with the requested page number
 * and size and a success flag.
 */
package app.profile.edit;

import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.dating.Experience;

import java.util.List;

public interface ExperienceView extends PageView {
    void showExperiences(boolean success, int pageNo, int pageSize, List<Experience> experiences);
}
