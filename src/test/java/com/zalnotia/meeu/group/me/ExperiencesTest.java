/*
 * Exercises the life-experience screens end to end against the backend, reading results both from
 * the widgets and from the user's stored experiences array. Each screen is opened with open(), and
 * the intent it starts is taken with nextScreen() and opened next, so the test itself walks from
 * list to type picker to editor. Results that a picker would return to its caller are handed back
 * by hand through answer(). RecyclerView rows are forced through measure and layout by row()
 * before a view holder is looked up.
 */
package com.zalnotia.meeu.group.me;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.ExperienceTypeActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.profile.edit.BirthdayPickerDialog;
import app.ui.widget.MessageDialog;

import standin.backend.BackendServer;

/** Life experiences — list, type picker, the three editors with their pickers, audit code and delete. */
@RunWith(RobolectricTestRunner.class)
public class ExperiencesTest {
    private BackendServer server;
    /**
     * Id of the signed-in account, used to read that account's stored record from the server.
     */
    private long userId;

    @Before
    public void setUp() {
        server = freshStart();
        userId = signedIn(server, "13700137005", 2);
    }

    /**
     * Gives the list a fixed 1080x1920 size and lays it out so that rows get bound;
     * findViewHolderForAdapterPosition returns null for any position that has no laid-out view
     * holder.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Me tab → my experiences → add → type → editor → saved; the list shows it and the editor reopens it. */
    @Test
    public void experienceAddedFromTheMeTabIsListedAndReopened() {
        MainFrameActivity main = open(MainFrameActivity.class, MainFrameActivity.buildTabIntent(
                RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_ME));
        main.meFragment.experienceEntry.performClick();
        MyExperiencesActivity list = open(MyExperiencesActivity.class, nextScreen(main));
        waitUntil(() -> !list.isContentLoadingShown());
        list.addButton.performClick();
        ExperienceTypeActivity types = open(ExperienceTypeActivity.class, nextScreen(list));
        // At least two types must have loaded before row 1 can be clicked.
        waitUntil(() -> types.recyclerView.getAdapter().getItemCount() > 1);
        // The click goes to the icon view inside the row, not to the row itself.
        row(types.recyclerView, 1).itemView.findViewById(R.id.iv_icon).performClick();
        ExperienceEditActivity edit = open(ExperienceEditActivity.class, nextScreen(types));
        edit.descriptionEdit.setText("Two months in Yunnan");
        edit.saveButton.performClick();
        // The save completes only after the server call returns, so the test polls until the
        // editor is finishing.
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The list screen is still alive under the editor and is expected to have refreshed so the
        // empty view is gone.
        assertEquals(View.GONE, list.emptyView.getVisibility());
        // The type chosen at row 1 is expected to be stored as this type name on the first
        // experience.
        assertEquals("旅行经历", server.user(userId).getAsJsonArray("experiences").get(0).getAsJsonObject()
                .get("epTypeName").getAsString());

        // A new list instance loads from the server, so finding the entry here shows that it was
        // persisted and not only kept in memory.
        MyExperiencesActivity reopened = open(MyExperiencesActivity.class, new Intent(main, MyExperiencesActivity.class));
        waitUntil(() -> !reopened.isContentLoadingShown() && reopened.recyclerView.getAdapter().getItemCount() > 0);
        // The ivEditEp view in a row opens the editor for that entry.
        row(reopened.recyclerView, 0).itemView.findViewById(R.id.ivEditEp).performClick();
        ExperienceEditActivity again = open(ExperienceEditActivity.class, nextScreen(reopened));
        assertEquals("Two months in Yunnan", again.descriptionEdit.getText().toString());
    }

    /** Picks the experience type at the given row and opens the editor it starts. */
    private Intent pickType(int position) {
        ExperienceTypeActivity types = open(ExperienceTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExperienceTypeActivity.class));
        // Waits until there are at least position + 1 rows; for example, position 4 needs a count
        // of 5.
        waitUntil(() -> types.recyclerView.getAdapter().getItemCount() > position);
        row(types.recyclerView, position).itemView.findViewById(R.id.iv_icon).performClick();
        return nextScreen(types);
    }

    /** Runs a picker screen the editor started and hands its result back to the editor. */
    private static <T extends Activity> T answer(Activity editor, Intent started, Class<T> type,
                                                 java.util.function.Consumer<T> use) {
        // The picker is opened with the exact intent the editor started, so the request it answers
        // can be matched later.
        T picker = open(type, started);
        use.accept(picker);
        // The picker must have called finish, or there is no result to pass on.
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities that were opened separately, so
        // the picker's result code and data are delivered to the editor's onActivityResult here,
        // matched through the intent the editor started.
        shadowOf(editor).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** The love editor takes at most three love types from LoveTypeActivity, the work editor a company name of 20. */
    @Test
    public void loveTypesAndCompanyNameComeFromTheirPickers() {
        // Row 3 of the type picker is expected to start the love editor, and row 4 the work
        // editor.
        LoveExperienceEditActivity love = open(LoveExperienceEditActivity.class, pickType(3));
        love.loveTypeView.performClick();
        answer(love, nextScreen(love), LoveTypeActivity.class, types -> {
            waitUntil(() -> types.loveTypeList.getAdapter().getItemCount() == 8);
            // Four clicks on an eight-item list: the first three select, and the fourth would go
            // past the limit of three, so it gets the limit toast.
            for (int k = 0; k < 4; k++) row(types.loveTypeList, k).itemView.performClick();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loveTypeReachLimit2),
                    ShadowToast.getTextOfLatestToast());
            // a chosen type's name stays readable on its label
            TextView chosen = row(types.loveTypeList, 0).itemView.findViewById(R.id.name_text);
            // Compares the label's text colour with the solid colour of its GradientDrawable
            // background; the two must differ.
            assertNotEquals(chosen.getCurrentTextColor(), ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor());
            types.confirmView.performClick();
        });
        love.saveButton.performClick();
        waitUntil(love::isFinishing);

        WorkExperienceEditActivity work = open(WorkExperienceEditActivity.class, pickType(4));
        // nothing filled in yet: refused
        work.saveButton.performClick();
        // With no time range and no company name, the save is refused locally with a toast before
        // anything is sent.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_complete_data), ShadowToast.getTextOfLatestToast());
        // the time picker: the start first, then its end, then confirm
        work.dateRangeRow.performClick();
        BirthdayPickerDialog times = (BirthdayPickerDialog) ShadowDialog.getLatestDialog();
        // Confirm stays hidden until the start tab has been chosen.
        assertEquals(View.GONE, times.confirmView.getVisibility());
        times.startTab.performClick();
        assertEquals(View.VISIBLE, times.endPanel.getVisibility());
        times.confirmView.performClick();
        assertFalse(times.isShowing());
        work.companyNameRow.performClick();
        answer(work, nextScreen(work), CompanyNameInputActivity.class, input -> {
            input.nameEdit.setText("Zhejiang Lakeside Software Company");
            input.confirmButton.performClick();
        });
        work.saveButton.performClick();
        waitUntil(work::isFinishing);

        // Experiences are read back in save order: the love entry at index 0, the work entry at
        // index 1.
        JsonArray stored = server.user(userId).getAsJsonArray("experiences");
        // The three selected love types are stored as a single string joined by slashes.
        assertEquals("细水长流/一见钟情/互相成就", stored.get(0).getAsJsonObject().get("loveName").getAsString());
        // The 34-character input is cut to its first 20 characters, "Zhejiang Lakeside So", so the
        // stored company name holds at most 20.
        assertEquals("Zhejiang Lakeside So", stored.get(1).getAsJsonObject().get("companyName").getAsString());
        // The confirmed time range is stored with a startTime field.
        assertTrue(stored.get(1).getAsJsonObject().has("startTime"));
    }

    /** Contact data gets 400005 and its dialog; delete from the editor empties the list and the server. */
    @Test
    public void auditedTextIsRefusedAndDeleteRemovesTheExperience() {
        ExperienceEditActivity refused = open(ExperienceEditActivity.class, pickType(0));
        // A description with contact details is refused by the server's audit; the editor shows
        // its messageDialog and stays open.
        refused.descriptionEdit.setText("我的微信 abc12345");
        refused.saveButton.performClick();
        waitUntil(() -> refused.messageDialog != null && refused.messageDialog.isShowing());
        // The refused save left the stored experiences empty.
        assertEquals(0, server.user(userId).getAsJsonArray("experiences").size());

        ExperienceEditActivity saved = open(ExperienceEditActivity.class, pickType(0));
        saved.descriptionEdit.setText("Four years in Wuhan");
        saved.saveButton.performClick();
        waitUntil(saved::isFinishing);
        MyExperiencesActivity list = open(MyExperiencesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyExperiencesActivity.class));
        waitUntil(() -> !list.isContentLoadingShown() && list.recyclerView.getAdapter().getItemCount() > 0);
        row(list.recyclerView, 0).itemView.findViewById(R.id.ivEditEp).performClick();
        ExperienceEditActivity edit = open(ExperienceEditActivity.class, nextScreen(list));
        edit.deleteButton.performClick();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        // In this confirm dialog the positive button cancels and the negative button deletes,
        // which is why the negative button is pressed.
        assertEquals("取消", confirm.positiveButton.getText().toString());
        assertEquals("删除", confirm.negativeButton.getText().toString());
        confirm.negativeButton.performClick();
        // Deletion goes through the server asynchronously, so the test polls the stored array
        // until it is empty.
        waitUntil(() -> server.user(userId).getAsJsonArray("experiences").size() == 0);
        // The list screen, still open under the editor, is expected to refresh to its empty view.
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    }
}
