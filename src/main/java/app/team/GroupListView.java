/*
 * Interface extending IPresenter, implemented by GroupListPresenter, that declares no methods.
 */
package app.team;

import app.ui.mvp.IPresenter;

public interface GroupListView extends IPresenter {

}
