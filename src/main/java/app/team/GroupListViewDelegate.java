/*
 * View interface for the group list that extends PageView and declares nothing further.
 */
package app.team;

import app.ui.mvp.PageView;

public interface GroupListViewDelegate extends PageView {

}
