package app.dating.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.ApiService;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.album.photos.PhotoUploadManager;
import app.config.AppConstants;
import app.nim.NimChatHelper;
import app.util.PrefUtils;

import io.reactivex.schedulers.Schedulers;

/**
 * Ends the signed-in session: tells the server (when asked), clears the session LoginManager
 * saved, logs NIM out, then hands over to the listener, which usually opens the login screen.
 */
public class UserLogout {

    /**
     * Session entries LoginManager.save*Session writes. Tel stays, so the next login can offer the
     * same phone number.
     */
    private static final String[] SESSION_KEYS = {
            "LoginType", "LoginVersion", "LoginTime", "SignInTime", "Token", "UserId",
            "WyyToken", "UserName", "HeadPicUrl", "BirthDay", "Sex", "RPStatus"
    };

    /**
     * Forced logout (session rejected by the server, NIM kick-out): the server is not told.
     */
    public static void logout(Context context, LogoutListener listener) {
        logout(context, false, listener);
    }

    /**
     * @param notifyServer true calls logOut with the ending session's token, without waiting for
     *                     the reply
     * @param listener     runs after the session is cleared; null opens the login screen
     */
    public static void logout(Context context, boolean notifyServer, LogoutListener listener) {
        if (notifyServer) {
            // The request captures token and userId now, before they are cleared below.
            BaseReq req = new BaseReq();
            RetrofitManager.getInstance().api().logOut(req)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<BaseRes>(ApiService.LOG_OUT));
        }

        clearSession(context);

        try {
            NimChatHelper.logoutNim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The next account must not see this one's groups and unread counts.
        RecentContactsManager.getInstance().release();
        // Nor this one's album uploads still waiting or failed.
        PhotoUploadManager.clearCache();

        if (listener != null) {
            listener.onLogout(context);
        } else {
            openLogin(context);
        }
    }

    private static void clearSession(Context context) {
        AppConstants.userId = 0;
        AppConstants.token = null;
        AppConstants.sex = null;
        AppConstants.currentUser = null;

        SharedPreferences.Editor editor = PrefUtils.getPrefs(context).edit();
        editor.putInt("LoginStatus", 0);
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    private static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public interface LogoutListener {
        void onLogout(Context context);
    }
}
