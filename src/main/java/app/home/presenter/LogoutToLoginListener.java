/*
 * After logout finishes, opens the login screen with an ApiException built from the fixed code
 * "200004" and the dialog's items and title, read through ItemListDialog's static accessors.
 */
package app.home.presenter;

import android.content.Context;

import app.dating.chat.UserLogout;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

public class LogoutToLoginListener implements UserLogout.LogoutListener {

    public final ItemListDialog dialog;

    public LogoutToLoginListener(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLogout(Context context) {
        LoginActivity.startWithError(context, new ApiException("200004", ItemListDialog.getItems(dialog), ItemListDialog.getTitle(dialog)));
    }
}
