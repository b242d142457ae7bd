/*
 * Restores full window opacity (alpha 1.0) on the owning NotRightPopup's window once the popup
 * closes.
 */
package app.home.match;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final NotRightPopup owner;

    public PopupDismissListener(NotRightPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.windowParams.alpha = 1.0f;
        owner.window.setAttributes(owner.windowParams);
    }
}
