/*
 * Extends PageView without adding methods, so it declares only what PageView does.
 */
package app.profile.edit;

import app.ui.mvp.PageView;

public interface EggInfoContract extends PageView {

}
