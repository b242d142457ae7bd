/*
 * Tests the real-person certification flow against the backend from freshStart, as a user who is
 * signed in at the start of each test. The helpers submitInput and submit fill in and send the ID
 * form, then wait on the backend's count of getToken calls. likeSomeone opens another user's page
 * and taps the like, and pick returns a generated JPEG as an album result. Each test checks where
 * an outcome leads: the result page, the photo upload or back to the input page. It also checks
 * whether the like then reaches addUserInterested or is stopped by a CertConfirmDialog.
 */
package com.zalnotia.meeu.group.me;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.security.rp.RPSDK;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.group.me.certification.RPCertActivity;
import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.group.me.certification.RPCertResultActivity;
import com.zalnotia.meeu.group.me.certification.RPCertSpecialInputActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.belsaza.CertConfirmDialog;
import app.belsaza.RPAuditCompletedListener;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** Face check, ID photos for manual review, other ID types, the intro page; and the gates they open. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * The ID number that these tests treat as valid. The upload intents are checked to carry
     * exactly this value as Extra_CardNo.
     */
    private static final String ID_CARD = "11010519491231002X";
    private BackendServer server;
    private Application app;
    /**
     * The signed-in user's id, used to set and read this user's rpStatus on the server.
     */
    private long me;

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
        // The server and the signed-in user are set up before any activity opens, so every page in
        // a test talks to this server as this user.
        me = signedIn(server, "13900139011", 2);
        // Loading views animate without end: frames only as the tests advance the clock.
        ShadowChoreographer.setPaused(true);
    }

    /** Someone's home page with the heart tapped: the like is the first thing the real-person gate guards there. */
    private UserHomePageActivity likeSomeone() {
        // The other user must exist on the server before the page opens, because the page is
        // addressed only by the UserId extra.
        long other = server.createUser("13900139012", 1, "Bob");
        Intent intent = new Intent(app, UserHomePageActivity.class).putExtra("UserId", other).putExtra("Access", "test");
        UserHomePageActivity page = open(UserHomePageActivity.class, intent);
        // The heart is tapped only once likedState is non-null, so the click acts on a page whose
        // like state has loaded.
        waitUntil(() -> page.likedState != null);
        page.likeIcon.performClick();
        return page;
    }

    /** The input page with its status loaded and the form filled and submitted. */
    private RPCertInputActivity submitInput(String name, String idNo) {
        RPCertInputActivity input = open(RPCertInputActivity.class, new Intent(app, RPCertInputActivity.class));
        // The wait needs both the getCurrentStatus call and the loading view gone before it checks
        // the submit button. Otherwise the visibility check could read the layout before the
        // status applies. When a review is running, the button is GONE and this assertion fails.
        waitUntil(() -> server.calls().contains("user/meeu/app/user/getCurrentStatus") && !input.isContentLoadingShown());
        assertEquals(View.VISIBLE, input.findViewById(R.id.text_submit).getVisibility());
        ((CheckBox) input.findViewById(R.id.agreement_checkbox)).setChecked(true);
        // The agreement box is ticked before submit is called.
        return submit(input, name, idNo);
    }

    private RPCertInputActivity submit(RPCertInputActivity input, String name, String idNo) {
        // Counting the getToken calls made before the click lets the wait below detect this
        // submission's request, even when an earlier submit on the same page already put it in the
        // list. For example, after two earlier submits the count is 2, so the wait needs a third
        // call.
        int tokens = Collections.frequency(server.calls(), "user/meeu/app/user/getToken");
        ((EditText) input.findViewById(R.id.edit_name)).setText(name);
        ((EditText) input.findViewById(R.id.edit_id_number)).setText(idNo);
        input.findViewById(R.id.text_submit).performClick();
        // Also waiting for the loading view to hide means the caller inspects the page only after
        // this submission's request has finished.
        waitUntil(() -> Collections.frequency(server.calls(), "user/meeu/app/user/getToken") > tokens && !input.isLoadingViewShown());
        return input;
    }

    @Test
    public void faceCheckPassCertifiesAndOpensTheGates() {
        RPCertInputActivity input = submitInput("王小丽", ID_CARD);
        // The face SDK stand-in cannot verify anyone: the page stays for another try.
        assertTrue(input.ticketId != null && !input.isFinishing());
        // The service approves the ticket and the SDK reports a pass (both from the test).
        server.setRealPersonStatus(me, 1);
        // The listener is built around the input page and called directly with a pass, as the face
        // SDK would call it.
        new RPAuditCompletedListener(input).onAuditResult(RPSDK.AUDIT.AUDIT_PASS, "0");
        Intent next = nextScreen(input);
        // The result page receives the same ticket the input page obtained.
        assertEquals(input.ticketId, next.getStringExtra("TicketId"));
        assertTrue(input.isFinishing());
        RPCertResultActivity result = open(RPCertResultActivity.class, next);
        // content_view is the layout for an approved ticket; the unapproved case shows empty_view
        // instead.
        waitUntil(() -> result.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        // The default of -2 tells "never written" apart from the -1 that the unapproved case
        // stores.
        assertEquals(1, PrefUtils.getInt(app, "RPStatus", -2));
        likeSomeone();
        // With status 1 stored, the like reaches the server's addUserInterested call, which shows
        // that the gate opened.
        waitUntil(() -> server.calls().contains("dating/meeu/app/userInterested/addUserInterested"));
    }

    @Test
    public void checkTheServiceHasNotApprovedLeavesTheGatesShut() {
        RPCertInputActivity input = submitInput("王小丽", ID_CARD);
        // The SDK reports a pass, but the service has not approved the ticket: it is under review.
        new RPAuditCompletedListener(input).onAuditResult(RPSDK.AUDIT.AUDIT_PASS, "0");
        RPCertResultActivity result = open(RPCertResultActivity.class, nextScreen(input));
        waitUntil(() -> result.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.content_view).getVisibility());
        // The server still holds 0 while the local preference holds -1, and both differ from the
        // approved case's 1.
        assertEquals(0, server.user(me).get("rpStatus").getAsInt());
        assertEquals(-1, PrefUtils.getInt(app, "RPStatus", -2));
        result.findViewById(R.id.auth_reapply_tv).performClick();
        assertEquals(RPCertInputActivity.class.getName(), nextScreen(result).getComponent().getClassName());
        // The gate stays shut and leads back to the certification.
        UserHomePageActivity page = likeSomeone();
        // The dialog shown right after the tap is expected to be the gate.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof CertConfirmDialog && gate.isShowing());
        gate.findViewById(R.id.btn_confirm).performClick();
        assertEquals(RPCertInputActivity.class.getName(), nextScreen(page).getComponent().getClassName());
        // The confirm button only leads to certification, so the like request never reaches the
        // server.
        assertFalse(server.calls().contains("dating/meeu/app/userInterested/addUserInterested"));
    }

    @Test
    public void idTheFaceCheckCannotTakeGoesToPhotoUpload() {
        // A mainland number with a wrong check digit, and a number that is no mainland ID, are refused.
        RPCertInputActivity input = submitInput("王小丽", "110105194912310021");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        submit(input, "Anna Lee", "E12345678");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        // Neither refused submission starts another screen.
        assertNull(shadowOf(input).getNextStartedActivity());
        // Past the day's face checks, a mainland ID goes to the ID-card photos for manual review.
        Intent upload = null;
        // Resubmits the valid ID up to six times (k runs from 0 to 5) until one submission starts
        // the photo upload page. The inner while loop drains every other started intent in order
        // and ends with upload null when the queue is empty. If no submission reaches the upload
        // page, upload stays null and the next assertion throws a NullPointerException.
        for (int k = 0; k <= 5 && upload == null; k++) {
            submit(input, "王小丽", ID_CARD);
            while ((upload = shadowOf(input).getNextStartedActivity()) != null
                    && !RPBelsaZaPicActivity.class.getName().equals(upload.getComponent().getClassName())) {
                // the face SDK's own screens
            }
        }
        assertEquals(ID_CARD, upload.getStringExtra("Extra_CardNo"));
        // The type 11 is the same value that idPhotosAreUploadedForManualReview passes to the
        // upload page directly.
        assertEquals(11, upload.getIntExtra("Extra_CertType", 0));
    }

    /** A picture chosen in the album for the slot the page asks for. */
    private void pick(RPBelsaZaPicActivity page, int slot, String name) throws Exception {
        // Tapping the slot opens the album, and its intent serves as the request that the result
        // below answers.
        page.findViewById(slot).performClick();
        Intent browse = nextScreen(page);
        // Each pick writes its own file named after the given name, so the second picture does not
        // overwrite the first.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed to JPEG at quality 80 gives a real, non-empty image
            // file, which the upload checks later rely on.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        AlbumImageBean image = new AlbumImageBean(AlbumImageBean.TYPE_IMAGE);
        image.imagePath = file.getAbsolutePath();
        // Request code 273 and the key_single_image extra carry the chosen AlbumImageBean back to
        // the page, the same way the chat test returns a picture.
        shadowOf(page).receiveResult(browse, 273, new Intent().putExtra("key_single_image", image));
    }

    @Test
    @Config(shadows = ShadowLiteralAddresses.class)
    public void idPhotosAreUploadedForManualReview() throws Exception {
        // The upload page opens directly with the extras the input page would pass, so no face
        // check is needed first.
        Intent intent = new Intent(app, RPBelsaZaPicActivity.class).putExtra("Extra_CardRealName", "王小丽")
                .putExtra("Extra_CardNo", ID_CARD).putExtra("Extra_CertType", 11);
        RPBelsaZaPicActivity page = open(RPBelsaZaPicActivity.class, intent);
        page.findViewById(R.id.submit_button).performClick();
        // Submitting with no picture is refused with a toast, and the page stays open.
        assertEquals("未添加身份证人像面照片", ShadowToast.getTextOfLatestToast());
        pick(page, R.id.front_photo_frame, "front.jpg");
        // The file name is only the name in the cache; this picture fills the back_photo_frame
        // slot.
        pick(page, R.id.back_photo_frame, "hold.jpg");
        page.findViewById(R.id.submit_button).performClick();
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Uploading the photos leaves the server's rpStatus at 0.
        assertEquals(0, server.user(me).get("rpStatus").getAsInt());
        // The URLs that the page keeps in its fields must resolve to non-empty objects on the
        // server.
        assertTrue(server.object(page.frontPhotoUrl).length > 0);
        assertTrue(server.object(page.backPhotoUrl).length > 0);
        // While the review runs the input page shows so and offers no new check.
        RPCertInputActivity input = open(RPCertInputActivity.class, new Intent(app, RPCertInputActivity.class));
        // While the review runs, the hint layout replaces the submit button.
        waitUntil(() -> input.findViewById(R.id.layout_button_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, input.findViewById(R.id.text_submit).getVisibility());
    }

    @Test
    public void otherIdTypeIsChosenFromTheServersList() {
        RPCertInputActivity input = open(RPCertInputActivity.class, new Intent(app, RPCertInputActivity.class));
        input.findViewById(R.id.text_statement1).performClick();
        RPCertSpecialInputActivity page = open(RPCertSpecialInputActivity.class, nextScreen(input));
        ((EditText) page.findViewById(R.id.name_input)).setText("Anna Lee");
        ((EditText) page.findViewById(R.id.id_card_input)).setText("E12345678");
        page.findViewById(R.id.submit_button).performClick();
        // Submitting before a type is chosen is refused with the reminder toast.
        assertEquals(app.getString(R.string.cert_reminder_cert_type), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.cert_type_view).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The dialog's list is measured and laid out by hand at 480 by 800 so that its view
        // holders exist. Without this, findViewHolderForAdapterPosition could return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 2 is the third entry of the list loaded from the server, and the next line
        // checks the label it sets.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("护照", ((TextView) page.findViewById(R.id.cert_type_view)).getText().toString());
        page.findViewById(R.id.submit_button).performClick();
        Intent upload = nextScreen(page);
        // The chosen type reaches the upload page as 14, along with the typed name.
        assertEquals(14, upload.getIntExtra("Extra_CertType", 0));
        assertEquals("Anna Lee", upload.getStringExtra("Extra_CardRealName"));
    }

    @Test
    public void introPageShowsTheRulesAndNeedsTheAgreement() {
        RPCertActivity intro = open(RPCertActivity.class, new Intent(app, RPCertActivity.class));
        RecyclerView content = intro.findViewById(R.id.content_list);
        waitUntil(() -> content.getAdapter() != null);
        // The intro list is expected to hold exactly one item.
        assertEquals(1, content.getAdapter().getItemCount());
        // Tapping submit before the agreement is ticked shows a toast and starts nothing.
        intro.findViewById(R.id.submit_btn).performClick();
        assertEquals(app.getString(R.string.check_certification_agreement), ShadowToast.getTextOfLatestToast());
        ((CheckBox) intro.findViewById(R.id.agreement_checkbox)).setChecked(true);
        intro.findViewById(R.id.submit_btn).performClick();
        assertEquals(RPCertInputActivity.class.getName(), nextScreen(intro).getComponent().getClassName());
    }
}
