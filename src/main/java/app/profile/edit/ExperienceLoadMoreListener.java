/*
 * When the list adapter asks for more rows, requests from ExperiencePresenter2 the page after the
 * activity's current pageIndex, ten rows at a time. For example, with pageIndex 2 it loads page 3.
 */
package app.profile.edit;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.me.MyExperiencesActivity;

/**
 * 加载更多
 */
public class ExperienceLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    public final MyExperiencesActivity activity;

    public ExperienceLoadMoreListener(MyExperiencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        ((ExperiencePresenter2) MyExperiencesActivity.getPresenter(activity)).loadExperiences(activity.pageIndex + 1, 10);
    }
}
