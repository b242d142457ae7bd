/*
 * Presenter for the group list that binds a GroupListViewDelegate through BasePresenter and adds
 * no behavior of its own.
 */
package app.team;

import app.ui.mvp.BasePresenter;

public class GroupListPresenter extends BasePresenter<GroupListViewDelegate> implements GroupListView {

    public GroupListPresenter(GroupListViewDelegate delegate) {
        super(delegate);
    }
}
