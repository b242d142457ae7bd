/*
 * Drives each settings screen against the backend server and checks both what the screen shows and
 * what the server or local storage then holds. Before each test, the server is restarted, two
 * local singletons are dropped and a user is signed in. Helpers open screens directly, follow the
 * intent a click started, or answer the latest dialog. The web page helper drives the page
 * client's callbacks by hand before the activity is shown. Many steps work in the background, so
 * checks wait on server calls, loading views or list sizes rather than asserting at once.
 */
package com.zalnotia.meeu.group.setting;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.me.ShadowLiteralAddresses;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.BlackSetReq;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Locale;

import app.config.AppConstants;
import app.dao.relation.BlacklistRepository;
import app.dao.relation.RingStatusDao;
import app.feedback.upload.CustomerServiceDialog;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** The settings screens, each against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Phone number of the signed-in user, reused to check number masking, logout and account
     * deletion.
     */
    private static final String TEL = "13800138011";
    private BackendServer server;
    private Application app;
    private long userId;

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
        // Clearing these static instances makes the next getInstance build new ones, so nothing
        // carries over from an earlier test.
        RingStatusDao.instance = null;
        BlacklistRepository.instance = null;
        // Returns the new user's id, which later checks use to look the user up on the server and
        // in local storage.
        userId = signedIn(server, TEL, 2);
    }

    /**
     * Takes the intent that the from screen last started, checks that it targets type, and opens
     * it, so a click leads into the next screen.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /**
     * Opens a screen directly with a plain intent, skipping the menus that would normally lead to
     * it.
     */
    private <T extends Activity> T screen(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    /**
     * The web page as the phone's browser engine shows it: loaded, then on screen. A failedFrame of
     * true fails the page itself, false only one of its images, null nothing.
     */
    private static H5Activity h5(Intent intent, Boolean failedFrame) {
        // Only create has run here, so the error and page-finished callbacks below reach the page
        // before it is started and shown.
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class, intent).create();
        H5Activity page = controller.get();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        if (failedFrame != null) {
            // The proxy answers isForMainFrame with failedFrame and getUrl with the page's own
            // URL. It answers any other boolean method with false and everything else with null,
            // which is enough for the client's error handling.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(H5Activity.class.getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (o, m, args) -> "isForMainFrame".equals(m.getName())
                            ? failedFrame : "getUrl".equals(m.getName()) ? Uri.parse(page.url)
                            : m.getReturnType() == boolean.class ? false : null);
            client.onReceivedError(page.webView, request, new WebResourceError() {
                @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
            });
        }
        // Page-finished comes after any error, in the order a real load reports them, and only
        // then is the activity taken to visible.
        client.onPageFinished(page.webView, page.url);
        return controller.start().resume().visible().get();
    }

    /**
     * The signed-in user's record as the server now holds it, read fresh on each call.
     */
    private JsonObject me() {
        return server.user(userId);
    }

    /**
     * Clicks a view in the most recently shown dialog, so it must run after the click that opens
     * that dialog.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void settingsMenuOpensEachScreenFromTheMeTab() {
        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(app, MainFrameActivity.TAB_ME));
        // On the default 320×470 dp screen the row lies below the fold: scrolled to, it has a height.
        View entry = main.meFragment.settingsEntry;
        ((View) entry.getParent().getParent()).scrollBy(0, entry.getBottom());
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rectangle must be as tall as the row itself, so the row is fully on screen
        // before it is clicked.
        assertTrue(entry.getHeight() > 0 && entry.getGlobalVisibleRect(shown) && shown.height() == entry.getHeight());
        entry.performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        // Rows and screens pair by index, so the two arrays must keep the same length and order.
        int[] rows = {R.id.account_security, R.id.blocked_user, R.id.notify_setting, R.id.privacy_setting, R.id.feedback, R.id.about};
        Class<?>[] screens = {AccountSecurityActivity.class, BlacklistActivity.class, NotifySettingActivity.class,
                PrivacySettingActivity.class, FeedbackActivity.class, AboutActivity.class};
        for (int k = 0; k < rows.length; k++) {
            settings.findViewById(rows[k]).performClick();
            // Each row must start its screen, and that screen must stay open after being built.
            assertFalse(follow(settings, screens[k].asSubclass(Activity.class)).isFinishing());
        }
        // The back button closes the settings screen itself.
        settings.findViewById(R.id.back_btn).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deletingTheAccountEndsItAndTheNextLoginStartsFresh() {
        AccountSecurityActivity security = screen(AccountSecurityActivity.class);
        assertEquals(String.valueOf(userId), security.userIdText.getText().toString());
        // The phone number is masked, keeping its first three and last four digits with four stars
        // between them.
        assertEquals("138****8011", security.phoneText.getText().toString());
        security.deleteAccountView.performClick();
        // In this dialog, btn_cancel leads on to the cancellation web page.
        click(R.id.btn_cancel);
        // A null failedFrame means the page loads with no error.
        H5Activity page = h5(nextScreen(security), null);
        assertEquals("https://h5.demo.example/cancellation.html", page.url);
        // the page fills the screen below its title
        waitUntil(() -> page.webView.isShown()
                && page.webContainer.getHeight() > page.getWindow().getDecorView().getHeight() / 2);
        // The page's script calls jumpjava.Cancellation().
        ((H5Activity.JsBridge) shadowOf(page.webView).getJavascriptInterface("jumpjava")).Cancellation();

        Intent login = nextScreen(page);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives the reason for leaving as a serialized ApiException carried in
        // the intent.
        assertEquals("账号已注销", ((ApiException) login.getSerializableExtra("ApiException")).getMessage());
        assertTrue(me().get("cancelled").getAsBoolean());
        // The session is cleared in memory and in preferences: the stored UserId is gone, so the
        // default of -1 comes back.
        assertEquals(0L, AppConstants.userId);
        assertEquals(-1L, PrefUtils.getLong3(app, "UserId", -1L));
        // The phone number is free again: a login with it makes a new account.
        assertNull(server.userIdOf(TEL));
    }

    @Test
    public void accountDeletionDialogOffersPrivacySettingsInstead() {
        AccountSecurityActivity security = screen(AccountSecurityActivity.class);
        security.deleteAccountView.performClick();
        // btn_privacy in the same dialog sends the user to privacy settings, and the account stays
        // active.
        click(R.id.btn_privacy);
        assertEquals(PrivacySettingActivity.class.getName(), nextScreen(security).getComponent().getClassName());
        assertFalse(me().get("cancelled").getAsBoolean());
    }

    /**
     * Waits until the screen has fetched the stealth state and hidden its loading view, so the
     * switches already show the server's values.
     */
    private PrivacySettingActivity privacyScreen() {
        PrivacySettingActivity p = screen(PrivacySettingActivity.class);
        waitUntil(() -> server.calls().contains("user/meeu/app/user/getMemberStealth") && !p.isContentLoadingShown());
        return p;
    }

    private void toggle(PrivacySettingActivity p, com.zalnotia.meeu.common.view.SwitchButton s, String path) {
        // Only calls made after this click count, so an earlier request to the same path cannot
        // end the wait.
        int before = server.calls().size();
        s.performClick();
        // Waiting for the loading view to go makes sure the response has been handled, not just
        // the request sent.
        waitUntil(() -> server.calls().subList(before, server.calls().size()).contains(path) && !p.isLoadingViewShown());
    }

    @Test
    public void privacySwitchesShowTheServersStateAndStoreEachToggle() {
        PrivacySettingActivity p = privacyScreen();
        // location shown, activity time shown, not stealth
        assertTrue(p.privacySwitch.isChecked());
        assertFalse(p.stealthSwitch.isChecked());
        assertFalse(p.activityTimeSwitch.isChecked());

        // Each toggle waits for its own request, then the server record is read to see the stored
        // value.
        toggle(p, p.privacySwitch, "user/meeu/app/user/setPrivacy");
        assertEquals(1, me().get("privacyStatus").getAsInt());
        toggle(p, p.stealthSwitch, "user/meeu/app/activityTime/updateUserActivityTimeStatus");
        assertFalse(me().get("showActivityTime").getAsBoolean());
        toggle(p, p.activityTimeSwitch, "user/meeu/app/user/cansolAccount");
        assertEquals(1, me().get("stealth").getAsInt());
        // Each switch holds what it stored, so turning one back sends the change again.
        toggle(p, p.privacySwitch, "user/meeu/app/user/setPrivacy");
        assertEquals(0, me().get("privacyStatus").getAsInt());
        // After four toggles, all three switches are on: the privacy switch was flipped twice and
        // the others once.
        assertTrue(p.privacySwitch.isChecked() && p.stealthSwitch.isChecked() && p.activityTimeSwitch.isChecked());

        // A new screen loads the same values back from the server, so the stored state survives
        // reopening.
        PrivacySettingActivity again = privacyScreen();
        assertTrue(again.privacySwitch.isChecked() && again.stealthSwitch.isChecked() && again.activityTimeSwitch.isChecked());
    }

    @Test
    public void messageSoundSwitchIsKeptForTheUser() {
        NotifySettingActivity notify = screen(NotifySettingActivity.class);
        // The ring switch starts on for a new user.
        assertTrue(notify.ringSwitch.isChecked());
        notify.ringSwitch.performClick();
        waitUntil(() -> !notify.ringSwitch.isChecked());
        // The status is kept under the user's id as a string, and a stored ring of 1 goes with the
        // switch turned off.
        assertEquals(1, RingStatusDao.getInstance(app).getStatus(String.valueOf(userId)).ring);
        // A newly opened screen reads the stored status and shows the switch off.
        assertFalse(screen(NotifySettingActivity.class).ringSwitch.isChecked());
    }

    /**
     * Blocks a user through the API directly, with type 1 and the friend's id, so list tests start
     * from server-side data without using the UI.
     */
    private void block(long friendId) {
        BlackSetReq req = new BlackSetReq();
        req.friendId = friendId;
        req.type = 1;
        assertTrue(RetrofitManager.getInstance().api().blackSet(req).blockingFirst().success);
    }

    @Test
    public void unblockingRemovesTheUserHereAndOnTheServer() {
        // The first two users the server was seeded with serve as the blocked pair.
        long a = server.seedUserIds().get(0), b = server.seedUserIds().get(1);
        block(a);
        block(b);
        BlacklistActivity list = screen(BlacklistActivity.class);
        // The list fills in the background, so the test waits for both rows before checking
        // anything.
        waitUntil(() -> list.adapter.getData().size() == 2);
        assertEquals(2, BlacklistRepository.getInstance(app).getAllIds().size());
        // newest first
        assertEquals(Long.valueOf(b), list.adapter.getItem(0).friendUserId);

        // The push count is taken before the click so the wait below only sees pushes caused by
        // this unblock.
        int pushes = server.pushesFor(b).size();
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remove).performClick();
        // In this dialog, negativeButton goes ahead with the unblock.
        click(R.id.negativeButton);
        // the server tells b of the unblock
        waitUntil(() -> server.pushesFor(b).size() > pushes);
        assertEquals(1, list.adapter.getData().size());
        assertFalse(BlacklistRepository.getInstance(app).getAllIds().contains(b));
        // A newly opened list reloads from the server, which now returns only a.
        BlacklistActivity again = screen(BlacklistActivity.class);
        waitUntil(() -> !again.isContentLoadingShown());
        assertEquals(1, again.adapter.getData().size());
        assertEquals(Long.valueOf(a), again.adapter.getItem(0).friendUserId);
    }

    @Test
    public void blacklistLoadsThirtyAPageAndDropsStaleLocalIdsAfterTheLastPage() {
        // Numbers are built from k padded to four digits, so k = 7 ends in 0007 and all 31 numbers
        // differ.
        for (int k = 0; k < 31; k++) {
            block(server.createUser(String.format("1390000%04d", k), 1, "U" + k));
        }
        // An id the server never returns, used to see when local ids are matched against the
        // server's list.
        BlacklistRepository.getInstance(app).addId(424242L);
        BlacklistActivity list = screen(BlacklistActivity.class);
        waitUntil(() -> list.adapter.getData().size() == 30);
        // After the first page of 30, the extra local id is still kept, because more pages may
        // follow.
        assertTrue(BlacklistRepository.getInstance(app).getAllIds().contains(424242L));
        // Scrolling to the last row makes the list fetch the next page.
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        waitUntil(() -> list.adapter.getData().size() == 31);
        assertEquals(2, list.page);
        // Once the last page arrives, the local ids equal the 31 the server returned, and the
        // extra id is dropped.
        assertEquals(31, BlacklistRepository.getInstance(app).getAllIds().size());
        assertFalse(BlacklistRepository.getInstance(app).getAllIds().contains(424242L));
    }

    /**
     * Writes a 40×30 JPEG at quality 80 to one fixed cache file and returns its file URI, so each
     * call overwrites the previous picture.
     */
    private Uri picture() throws IOException {
        File file = new File(app.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    @Config(shadows = ShadowLiteralAddresses.class)
    public void feedbackWithAnImageIsStoredWithTheUpload() throws IOException {
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        // Clicking the image of the first, empty slot starts the system's content picker for a
        // result.
        feedback.imageAdapter.getView(0, null, feedback.imageGrid).findViewById(R.id.image).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked picture comes back as the result of that same intent.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        assertEquals("1", feedback.imageCountText.getText().toString());

        feedback.contentEdit.setText("The match page froze after a like.");
        feedback.contactEdit.setText("amy@example.com");
        feedback.submitButton.performClick();
        // Waits until the screen finishes, or the server has stored the feedback and the loading
        // view is gone.
        waitUntil(() -> feedback.isFinishing() || !server.feedback().isEmpty() && !feedback.isLoadingViewShown());
        JsonObject stored = server.feedback().get(0);
        assertEquals("The match page froze after a like.", stored.get("content").getAsString());
        assertEquals("amy@example.com", stored.get("contact").getAsString());
        // A leading comma, if there is one, is stripped from picUrl to leave the single picture's
        // URL.
        String url = stored.get("picUrl").getAsString().replaceFirst("^,", "");
        // The upload path holds the user's id under feedback.
        assertTrue(url, url.contains("/feedback/" + userId + "/"));
        // The uploaded picture must exist on the server under that URL.
        assertNotNull(server.object(url));
    }

    @Test
    public void feedbackNeedsTenCharactersAndAtMostFourImages() throws IOException {
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        // Thirteen characters with its spaces but nine once trimmed, so the minimum of ten must
        // not count the outer spaces.
        feedback.contentEdit.setText("   too short ");
        feedback.submitButton.performClick();
        assertEquals(app.getString(R.string.content_less_than_ten), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isLoadingViewShown());
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Five pictures are offered, but only four are taken.
        for (int k = 0; k < 5; k++) {
            feedback.startActivityForResult(pick, feedback.pickImageRequestCode);
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        }
        assertEquals(4, feedback.imageList.size());
        assertEquals("4", feedback.imageCountText.getText().toString());
        // removing one brings the add slot back
        feedback.imageAdapter.getView(0, null, feedback.imageGrid).findViewById(R.id.remove).performClick();
        // An item with no URI is the add slot, shown again last once there is room.
        waitUntil(() -> feedback.imageList.get(feedback.imageList.size() - 1).uri == null);
        assertEquals("3", feedback.imageCountText.getText().toString());
        // No feedback request was sent during any of these steps.
        assertFalse(server.calls().contains("user/meeu/app/user/userFeedback"));
    }

    @Test
    public void feedbackWhosePictureFailsToUploadIsNotSent() throws IOException {
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        feedback.startActivityForResult(pick, feedback.pickImageRequestCode);
        Uri picture = picture();
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // the picture is deleted from the phone before sending
        assertTrue(new File(picture.getPath()).delete());
        feedback.contentEdit.setText("The match page froze after a like.");
        feedback.submitButton.performClick();
        waitUntil(() -> !feedback.isLoadingViewShown());
        // The fail message is shown and the server stores no feedback when the picture cannot be
        // read for upload.
        assertEquals(app.getString(R.string.tips_feedback_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());
    }

    @Test
    public void customerServiceShowsItsQrCodeAndSavesItToThePhotos() {
        FeedbackActivity feedback = screen(FeedbackActivity.class);
        feedback.agreementText.performClick();
        CustomerServiceDialog dialog = feedback.agreementDialog;
        // The QR code URL arrives in the background, so the test waits for it before saving.
        waitUntil(() -> dialog.customerUrl != null);
        assertTrue(dialog.customerUrl.endsWith("static/customer-service-qrcode.png"));
        dialog.uploadButton.performClick();
        // After saving, the dialog closes itself and shows a completion toast.
        waitUntil(() -> !dialog.isShowing());
        assertEquals(app.getString(R.string.upload_customer_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChoiceIsKeptAndSentWithRequests() {
        SettingActivity settings = screen(SettingActivity.class);
        settings.findViewById(R.id.language_setting).performClick();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // the phone is in English; pick traditional Chinese
        languages.getListView().performItemClick(null, 1, 1);
        click(R.id.confirm_btn);
        // The choice is stored as 1 under LanguageType, and a newly built request reads it into
        // its languageType field.
        assertEquals(1, PrefUtils.getInt(app, "LanguageType", -1));
        assertEquals(Integer.valueOf(1), new BaseReq().languageType);
        // The app's resources switch to traditional Chinese as well.
        assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLegalPages() {
        AboutActivity about = screen(AboutActivity.class);
        // The version is shown with a v before it.
        assertEquals("v1.4.3", about.versionText.getText().toString());
        about.agreementText.performClick();
        Intent page = nextScreen(about);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // Both legal links open the web page screen, with the address passed in the Url extra.
        assertEquals("https://h5.app.example/Agreement.html", page.getStringExtra("Url"));
        about.privacyText.performClick();
        assertEquals("https://h5.app.example/Privacy.html", nextScreen(about).getStringExtra("Url"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        SettingActivity settings = screen(SettingActivity.class);
        settings.findViewById(R.id.logout_btn).performClick();
        // In this dialog, negativeButton confirms the logout.
        click(R.id.negativeButton);
        assertEquals(LoginActivity.class.getName(), nextScreen(settings).getComponent().getClassName());
        assertEquals(0L, AppConstants.userId);
        assertNull(AppConstants.token);
        assertEquals(-1L, PrefUtils.getLong3(app, "UserId", -1L));
        // The stored phone number is kept while the session values are cleared.
        assertEquals(TEL, PrefUtils.getString(app, "Tel"));
        // The logout call runs in the background, so the test waits for the request and for the
        // server to drop the token.
        waitUntil(() -> server.calls().contains("user/meeu/app/user/logOut"));
        waitUntil(() -> server.tokenOf(userId) == null);
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        // A failedFrame of false reports a failed image only, not a failed page.
        H5Activity page = h5(new Intent(app, H5Activity.class)
                .putExtra("Url", "https://h5.app.example/Agreement.html").putExtra("Title", "Agreement"), false);
        // an image that fails to load leaves the page shown
        assertFalse(page.isFailViewShown());
        assertEquals("https://h5.app.example/Agreement.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Agreement", page.titleView.getText().toString());
        assertFalse(page.isContentLoadingShown());
        // a page from another origin cannot end the account through the bridge
        ((H5Activity.JsBridge) shadowOf(page.webView).getJavascriptInterface("jumpjava")).Cancellation();
        assertFalse(page.isLoadingViewShown());
        // other schemes go to the system
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:10086"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageWithoutUrlClosesAndAFailedLoadShowsTheFailView() {
        // Without a Url extra the page closes itself at once.
        assertTrue(open(H5Activity.class, new Intent(app, H5Activity.class)).isFinishing());
        // A failedFrame of true fails the page itself.
        H5Activity page = h5(new Intent(app, H5Activity.class).putExtra("Url", "https://h5.app.example/x.html"), true);
        // A page title arriving after the failed load must not replace the failure title.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "404");
        assertTrue(page.isFailViewShown());
        assertEquals(app.getString(R.string.loading_title_failed), page.titleView.getText().toString());
    }
}
