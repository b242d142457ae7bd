/*
 * A page view that is also told when the area data becomes ready.
 */
package app.dataoption.listener;

import app.ui.mvp.PageView;

public interface AreaView extends PageView {
    void onAreaReady();
}
