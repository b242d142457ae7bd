/*
 * Decides whether the area data must be prepared before use. If AreaDatabase reports that it is
 * initialized, loadAreas tells the view right away. Otherwise it starts InitAreaDataTask, which
 * reports later through the same view. The static getters give that task access to the view.
 */
package app.dataoption.listener;

import app.dao.relation.AreaDatabase;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;
import app.util.Logger;

public class AreaPresenter extends BasePresenter<AreaView> implements SelectorMarker {

    public AreaPresenter(AreaView view) {
        super(view);
    }

    /**
     * The three getters return the same view. The task uses them for the loading, ready and
     * failure states.
     */
    public static PageView getViewForLoading(AreaPresenter presenter) {
        return presenter.view;
    }

    public static PageView getViewForReady(AreaPresenter presenter) {
        return presenter.view;
    }

    public static PageView getViewForFail(AreaPresenter presenter) {
        return presenter.view;
    }

    public void loadAreas() {
        if (AreaDatabase.getInstance(view.getActivity()).isInitialized()) {
            Logger.log("地区数据已初始化");
            view.onAreaReady();
        } else {
            Logger.log("地区数据未初始化");
            new InitAreaDataTask(this).execute();
        }
    }
}
