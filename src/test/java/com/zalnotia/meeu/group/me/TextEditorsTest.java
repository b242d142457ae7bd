/*
 * Tests the self-description and expectation editors: saving from the Me tab, loading the saved
 * text back into a fresh activity, the local 600-character limit and the server's refusal of
 * contact details. Saves are asynchronous, so the tests poll with waitUntil for loading to end,
 * for the activity to finish or for the audit dialog to show. The backend records each endpoint
 * that is called, which lets a test prove that a refused save sent nothing.
 */
package com.zalnotia.meeu.group.me;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.zalnotia.meeu.group.mainframe.MainFrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Self-description and expectation: saved and reloaded, the 600-character limit, the audit codes. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorsTest {
    private BackendServer server;
    private long userId;

    @Before
    public void setUp() {
        server = freshStart();
        userId = signedIn(server, "13700137002", 2);
    }

    /** Self-description from the Me tab: saved, stored and shown again on reopening. */
    @Test
    public void selfDescriptionIsSavedAndReloaded() {
        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(
                RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_ME));
        main.meFragment.selfDescribeEntry.performClick();
        Intent next = nextScreen(main);
        // The intent started by the Me tab's entry is the one that opens the editor.
        SelfDescribeActivity a = open(SelfDescribeActivity.class, next);
        waitUntil(() -> !a.isContentLoadingShown());
        a.editText.setText("I like hiking");
        a.confirmView.performClick();
        waitUntil(a::isFinishing);
        assertEquals("I like hiking", server.user(userId).get("selfDescribe").getAsString());
        // A second instance loads the text from the server, so it shows the stored value and not
        // leftover widget state.
        SelfDescribeActivity b = open(SelfDescribeActivity.class, new Intent(main, SelfDescribeActivity.class));
        // The text arrives after an asynchronous load, so the test waits until the field is
        // filled.
        waitUntil(() -> b.editText.getText().length() > 0);
        assertEquals("I like hiking", b.editText.getText().toString());
    }

    /** Expectation from the Me tab: saved, stored and shown again on reopening. */
    @Test
    public void expectationIsSavedAndReloaded() {
        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(
                RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_ME));
        main.meFragment.expectEntry.performClick();
        ExpectActivity a = open(ExpectActivity.class, nextScreen(main));
        waitUntil(() -> !a.isContentLoadingShown());
        a.contentEdit.setText("Someone kind");
        a.saveButton.performClick();
        waitUntil(a::isFinishing);
        ExpectActivity b = open(ExpectActivity.class, new Intent(main, ExpectActivity.class));
        waitUntil(() -> b.contentEdit.getText().length() > 0);
        assertEquals("Someone kind", b.contentEdit.getText().toString());
    }

    /**
     * Fills a char array of length n (all '\0') and replaces each slot with one character; for
     * example, repeat(601) is 601 characters, one over the 600 limit.
     */
    private static String repeat(int n) {
        return new String(new char[n]).replace('\0', '好');
    }

    /** Over 600 characters nothing is sent; text with contact data gets the audit code and its dialog. */
    @Test
    public void lengthLimitAndAuditCodes() {
        Intent self = new Intent(RuntimeEnvironment.getApplication(), SelfDescribeActivity.class).putExtra("data", "");
        SelfDescribeActivity a = open(SelfDescribeActivity.class, self);
        a.editText.setText(repeat(601));
        a.confirmView.performClick();
        assertEquals("自我描述最多600个字", ShadowToast.getTextOfLatestToast());
        // The length check runs before any request, so the add endpoint never appears among the
        // server's calls.
        assertFalse(server.calls().contains("dating/meeu/app/dating/addUserSelfdescribe"));
        a.editText.setText("加我微信 abc12345");
        a.confirmView.performClick();
        waitUntil(() -> a.messageDialog != null && a.messageDialog.isShowing());
        // The dialog's standard message view holds the audit message that the server returned.
        assertEquals("内容中不能包含手机号、微信号等联系方式", ((TextView) a.messageDialog.findViewById(android.R.id.message)).getText().toString());
        a.messageDialog.dismiss();
        // Dismissing the audit dialog is expected to close the editor.
        waitUntil(a::isFinishing);

        Intent expect = new Intent(RuntimeEnvironment.getApplication(), ExpectActivity.class).putExtra("data", "");
        ExpectActivity b = open(ExpectActivity.class, expect);
        b.contentEdit.setText(repeat(601));
        b.saveButton.performClick();
        // The expectation editor shows its own toast text for the same 601-character input.
        assertEquals("字数超出限制", ShadowToast.getTextOfLatestToast());
        b.contentEdit.setText("电话13800138000");
        b.saveButton.performClick();
        waitUntil(() -> b.messageDialog != null && b.messageDialog.isShowing());
        // After the audit refusal, the user record still has no expect field at all.
        assertFalse(server.user(userId).has("expect"));
    }
}
