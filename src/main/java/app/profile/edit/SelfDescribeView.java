/*
 * The page view contract for the self-describe screen, adding one call that displays description
 * or message text.
 */
package app.profile.edit;

import app.ui.mvp.PageView;

public interface SelfDescribeView extends PageView {

    void showDescription(String description);

}
