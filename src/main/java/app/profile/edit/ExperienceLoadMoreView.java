/*
 * Supplies the footer layout the list adapter shows while loading more experiences. It also
 * supplies the ids of the three views inside that layout, which the adapter switches between for
 * the loading, failed and no-more-data states.
 */
package app.profile.edit;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.MyExperiencesActivity;

/**
 * 加载更多
 */
public class ExperienceLoadMoreView extends LoadMoreView {

    public final MyExperiencesActivity activity;

    public ExperienceLoadMoreView(MyExperiencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_experience_load_more;
    }
}
