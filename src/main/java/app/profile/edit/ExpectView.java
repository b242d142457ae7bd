/*
 * View contract for the expect screen: a PageView that can also display a plain message.
 */
package app.profile.edit;

import app.ui.mvp.PageView;

public interface ExpectView extends PageView {

    void showMessage(String message);
}
