package app.home.match;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final NotRightPopup owner;

    public PopupDismissListener(NotRightPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // Restores the window to full opacity when the popup closes.
        NotRightPopup.getWindowParams(owner).alpha = 1.0f;
        NotRightPopup.getWindow(owner).setAttributes(NotRightPopup.getWindowParams(owner));
    }
}
