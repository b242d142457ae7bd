/*
 * Covers the login paths other than a fresh sign-up. These are resuming a saved session through
 * the welcome screen, a session the server has expired, the legal-text links, one-key login
 * without a carrier, a refused carrier token, a wrong SMS code, a returning user who already has a
 * sex, and a too-old app version. Each test starts from a fresh BackendServer. savedSession seeds
 * the prefs the way an earlier login would, and welcome launches the launcher activity and returns
 * the screen it moves to. Results are read from AppConstants statics and the PrefUtils key
 * "LoginStatus", where 1 marks a finished login and 3 is what refusals and logouts leave.
 */
package com.zalnotia.meeu.group.login;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.welcome.WelcomeActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** Saved sessions, legal texts, one-key fallback, forced logout, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Number for every user these tests create or look up.
     */
    private static final String TEL = "13900139000";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /** A session as a previous login left it in the prefs. */
    private long savedSession(Integer sex) {
        // The server creates the user first, so tokenOf returns a token it will accept. A null sex
        // models a user who has not picked one yet.
        long userId = server.createUser(TEL, sex, "Amy");
        // commit writes synchronously, so all five keys are in place before any screen reads them.
        PrefUtils.getPrefs(app).edit().putInt("LoginStatus", 1).putInt("LoginType", 1).putString("Tel", TEL)
                .putString("Token", server.tokenOf(userId)).putLong("UserId", userId).commit();
        return userId;
    }

    private Intent welcome() {
        // The package's launch intent opens the welcome screen the same way the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return nextScreen(open(WelcomeActivity.class, launch));
    }

    @Test
    public void savedSessionLogsInSilently() {
        long userId = savedSession(2);
        Intent next = welcome();
        assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, AppConstants.userId);
        // The silent login is proven through the server's call log: the memberRegist path must
        // have been called.
        assertTrue(server.calls().contains("user/meeu/app/user/memberRegist"));
    }

    @Test
    public void failedSilentLoginShowsTheServersErrorOnTheLoginScreen() {
        long userId = savedSession(2);
        // Once the session is expired, the saved token fails on the server, so the silent login
        // gets an error back.
        server.expireSession(userId);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = open(WelcomeActivity.class, launch);
        // The session ends (logout) and the login screen opens with the server's reason.
        Intent next;
        // The login screen may be started more than once. Intents whose ApiException has no code
        // are skipped until the one carrying the server's code arrives, and every one of them must
        // still be the login screen.
        do {
            next = nextScreen(welcome);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } while (((ApiException) next.getSerializableExtra("ApiException")).getCode() == null);
        ApiException e = (ApiException) next.getSerializableExtra("ApiException");
        assertTrue(e.getCode().startsWith("2000"));
        // getLong3 returns the -1 default only when the "UserId" key is absent, so this proves the
        // logout removed it.
        assertEquals(-1L, PrefUtils.getLong3(app, "UserId", -1L));

        open(LoginActivity.class, next);
        // Opening the login screen with that intent is what leaves LoginStatus at 3 and toasts the
        // exception's message.
        assertEquals(3, PrefUtils.getInt2(app, "LoginStatus"));
        assertEquals(e.getMessage(), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void legalTextsOpenInTheWebPage() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.agreement_tv).performClick();
        Intent h5 = nextScreen(login);
        // Each legal text opens the web page activity with its document address in the "Url"
        // extra; the second click reuses the same login screen.
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://docs.example/Agreement.html", h5.getStringExtra("Url"));
        login.findViewById(R.id.privacy_tv).performClick();
        assertEquals("https://docs.example/Privacy.html", nextScreen(login).getStringExtra("Url"));
    }

    @Test
    public void oneKeyLoginWithoutCarrierFallsBackToPhoneLogin() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.button_login).performClick();
        // With no carrier available, the one-key button falls through to the phone login screen.
        assertEquals(TelLoginActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void carrierTokenTheServerCannotCheckIsRefused() {
        // The carrier token is passed straight in the intent, so the screen sends it to flashLogin
        // without any one-key SDK step.
        Intent intent = new Intent(app, ShanYanLoginActivity.class).putExtra("FlashToken", "carrier-token");
        ShanYanLoginActivity flash = open(ShanYanLoginActivity.class, intent);
        // Waits for both the flashLogin call and a toast, since the refusal can only be shown
        // after the server answers.
        waitUntil(() -> server.calls().contains("user/meeu/app/user/flashLogin") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0L, AppConstants.userId);
        // AppConstants.userId stays 0 and LoginStatus is anything but 1, so no session was set up.
        assertFalse(PrefUtils.getInt2(app, "LoginStatus") == 1);
    }

    @Test
    public void wrongSmsCodeIsRefusedAndShown() {
        Intent intent = new Intent(app, SmsCodeActivity.class).putExtra("Tel", TEL);
        SmsCodeActivity sms = open(SmsCodeActivity.class, intent);
        waitUntil(() -> server.lastCode(TEL) != null);
        // Picks a code certain to differ from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        String wrong = server.lastCode(TEL).equals("0000") ? "1111" : "0000";
        ((EditText) sms.findViewById(R.id.code_digit_edit)).setText(wrong);
        // The refusal is observed as LoginStatus becoming 3, with no user id set.
        waitUntil(() -> PrefUtils.getInt2(app, "LoginStatus") == 3);
        assertEquals(0L, AppConstants.userId);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningUserWithSexGoesStraightToTheMainFrame() {
        // Creating the user with sex 1 beforehand lets verification skip the sex picker.
        server.createUser(TEL, 1, "Bob");
        Intent intent = new Intent(app, SmsCodeActivity.class).putExtra("Tel", TEL);
        SmsCodeActivity sms = open(SmsCodeActivity.class, intent);
        waitUntil(() -> server.lastCode(TEL) != null);
        ((EditText) sms.findViewById(R.id.code_digit_edit)).setText(server.lastCode(TEL));
        assertEquals(MainFrameActivity.class.getName(), nextScreen(sms).getComponent().getClassName());
        // The sex the server holds is copied into AppConstants.sex.
        assertEquals(Integer.valueOf(1), AppConstants.sex);
    }

    @Test
    public void expiredSessionLogsOutToTheLoginScreen() {
        // The saved session has no sex, so the sex picker is the expected screen. AppConstants are
        // filled by hand because no welcome screen ran to load them.
        long userId = savedSession(null);
        AppConstants.userId = userId;
        AppConstants.token = server.tokenOf(userId);
        // The session is expired only after the token was copied, so the sex update is the call
        // that fails.
        server.expireSession(userId);
        SexEditActivity pick = open(SexEditActivity.class, new Intent());
        ((RadioButton) pick.findViewById(R.id.sexGroupB)).setChecked(true);
        pick.findViewById(R.id.next_btn).performClick();

        Intent next = nextScreen(pick);
        // The failure logs out: the login screen gets the ApiException, userId is reset to 0 and
        // "UserId" is removed from the prefs.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("ApiException"));
        assertEquals(0L, AppConstants.userId);
        assertEquals(-1L, PrefUtils.getLong3(app, "UserId", -1L));
    }

    @Test
    public void tooOldAppVersionAsksForTheUpdate() {
        // A minimum version the app is expected not to reach makes the SMS screen show an update
        // dialog instead of asking for a code.
        server.setMinAppVersion("9.9.9");
        Intent intent = new Intent(app, SmsCodeActivity.class).putExtra("Tel", TEL);
        open(SmsCodeActivity.class, intent);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No code was recorded, so the request was never made. The dialog also cannot be
        // dismissed, since isCancelable is false.
        assertEquals(null, server.lastCode(TEL));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
