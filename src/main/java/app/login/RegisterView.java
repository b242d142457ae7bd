/*
 * PageView contract for the register screen that adds no methods of its own.
 */
package app.login;

import app.ui.mvp.PageView;

public interface RegisterView extends PageView {
}
