/*
 * Tests the basic-information editor: text fields, wheel pickers and the industry-then-profession
 * picker chain, saved and then loaded again, plus locked fields and server rules on a seeded
 * account. openEditor() waits until the user record has loaded into userInfo, because the fields
 * are filled only after that. Leaving with unsaved changes shows a MessageDialog whose negative
 * button saves. The second test signs in a seeded account whose birthday, hometown and permanent
 * address are already set, so those fields refuse changes.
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

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotia.meeu.group.dataoption.IndustryActivity;
import com.zalnotia.meeu.group.dataoption.ProfessionalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.widget.MessageDialog;
import standin.backend.BackendServer;

/** Basic information — fields and pickers saved and reloaded, locked fields and the server's rules. */
@RunWith(RobolectricTestRunner.class)
public class UserBaseEditTest {
    private BackendServer server;
    private long userId;

    @Before
    public void setUp() {
        server = freshStart();
        userId = signedIn(server, "13700137003", 2);
    }

    /**
     * Sizes and lays out the list so the row at the position has a bound view holder to click.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private UserBaseEditActivity openEditor() {
        UserBaseEditActivity a = open(UserBaseEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserBaseEditActivity.class));
        // Fields read before userInfo is set would still be empty, so callers get the editor only
        // after the load.
        waitUntil(() -> a.userInfo != null);
        return a;
    }

    /** Name, height (picker) and profession (industry pickers) saved through the leave-with-changes dialog. */
    @Test
    public void basicInfoIsSavedAndShownOnReopening() {
        UserBaseEditActivity a = openEditor();
        a.nameEdit.setText("Bella");
        a.heightText.performClick();
        // Wheel index 30 is expected to show, and to save, as 170cm.
        a.heightDialog.wheelView.setCurrentItem(30);
        a.heightDialog.confirmButton.performClick();
        a.industryText.performClick();
        IndustryActivity industries = open(IndustryActivity.class, nextScreen(a));
        waitUntil(() -> industries.recyclerView.getAdapter().getItemCount() > 0);
        // Picking an industry row opens the profession list for it, and picking a profession there
        // ends the chain.
        row(industries.recyclerView, 0).itemView.performClick();
        ProfessionalActivity professions = open(ProfessionalActivity.class, nextScreen(industries));
        waitUntil(() -> professions.recyclerView.getAdapter().getItemCount() > 0);
        row(professions.recyclerView, 0).itemView.performClick();
        // The chosen profession is passed back to the editor and shown in its industry field.
        waitUntil(() -> a.industryText.getText().toString().equals("软件工程师"));
        // Backing out with changes asks for confirmation instead of leaving at once.
        a.onBackPressed();
        MessageDialog d = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The negative button saves the changes and then finishes the editor.
        d.negativeButton.performClick();
        waitUntil(a::isFinishing);
        assertEquals("Bella", server.user(userId).get("userName").getAsString());
        UserBaseEditActivity b = openEditor();
        assertEquals("Bella", b.nameEdit.getText().toString());
        assertEquals("170cm", b.heightText.getText().toString());
        assertEquals("软件工程师", b.industryText.getText().toString());
    }

    @Test
    public void setFieldsAreLockedAndTheServerRulesShow() {
        // The editor opened next is expected to load this seeded account, whose birthday is set
        // and whose name is Amy.
        long seed = signedIn(server, "13900000001", 2);
        UserBaseEditActivity a = openEditor();
        assertEquals("1995-04-12", a.birthdayText.getText().toString());
        a.birthdayText.performClick();
        waitUntil(() -> "已完成实名认证，生日不能修改".equals(ShadowToast.getTextOfLatestToast()));
        // A locked birthday only shows the toast; the birthday picker is never created.
        assertNull(a.birthdayDialog);
        a.hometownText.performClick();
        assertEquals("家乡设置后不能修改", ShadowToast.getTextOfLatestToast());
        a.permanentAddressText.performClick();
        assertEquals("常驻地设置后不能修改", ShadowToast.getTextOfLatestToast());

        a.nameEdit.setText("");
        a.saveView.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // The save reached through confirm-on-back applies the same empty-name check as the save
        // button.
        a.onBackPressed();
        ((MessageDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        a.nameEdit.setText("加我微信abc12345");
        a.saveView.performClick();
        // The contact check is made by the server, so its toast arrives asynchronously, and the
        // editor stays open with the stored name unchanged.
        waitUntil(() -> "昵称中不能包含联系方式".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("Amy", server.user(seed).get("userName").getAsString());

        // A save sends the fields it did not touch back unchanged.
        String hometown = a.hometownText.getText().toString();
        a.nameEdit.setText("Lin");
        a.saveView.performClick();
        waitUntil(a::isFinishing);
        // A new editor showing the same hometown shows that the save sent the untouched field back
        // unchanged.
        assertEquals(hometown, openEditor().hometownText.getText().toString());
    }
}
