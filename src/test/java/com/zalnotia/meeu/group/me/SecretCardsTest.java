/*
 * Covers the secret-card list and editor against the backend: filling in the signed-in user's own
 * card, and opening a card that belongs to a seeded user. Both tests click a card image in the
 * list to start the editor, choose an answer through the editor's wheel dialog and save, then
 * check the server record or the list row. The list activity stays open under the editor and is
 * expected to reload after each save.
 */
package com.zalnotia.meeu.group.me;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotia.meeu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.widget.MessageDialog;

import standin.backend.BackendServer;

/** Secret cards — filling one's own cards, and opening another user's. */
@RunWith(RobolectricTestRunner.class)
public class SecretCardsTest {
    private BackendServer server;
    private long userId;

    @Before
    public void setUp() {
        server = freshStart();
        userId = signedIn(server, "13700137006", 2);
    }

    /**
     * Sizes and lays out the list so the row at the position is bound; without it the view holder
     * lookup returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The own list's empty card opens the editor; the picked answer is saved and the list reloads with it. */
    @Test
    public void ownCardIsFilledSavedAndReloaded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecretCardListActivity.class);
        SecretCardListActivity list = open(SecretCardListActivity.class, intent);
        // The user's own list starts with one entry, the card that is still to be filled.
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        row(list.recyclerView, 0).itemView.findViewById(R.id.img_card).performClick();
        SecretCardEditActivity edit = open(SecretCardEditActivity.class, nextScreen(list));
        waitUntil(() -> !edit.isContentLoadingShown());
        edit.contentViews.get(0).performClick();
        // Wheel index 2, the third item, is expected to be stored as 3 under the card key "1".
        edit.eggDialog.wheelView.setCurrentItem(2);
        edit.eggDialog.confirmButton.performClick();
        edit.saveButton.performClick();
        waitUntil(edit::isFinishing);
        assertEquals(3, server.user(userId).getAsJsonObject("eggs").get("1").getAsInt());
        // After the save, the own list is expected to grow to two entries.
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        // The same intent, retargeted to the editor with no extras added, reopens the card just
        // saved, so the saved answer is loaded back into the first content view.
        SecretCardEditActivity again = open(SecretCardEditActivity.class, intent.setClass(list, SecretCardEditActivity.class));
        waitUntil(() -> again.contentViews.get(0).getText().length() > 0);
        assertEquals("约朋友聚会", again.contentViews.get(0).getText().toString());
    }

    /** Another user's card opens only for someone who filled the same card (or a VIP). */
    @Test
    public void anotherUsersCardOpensAfterFillingTheSameCard() {
        // The first seeded account; passing its id as the UserId extra makes the list show that
        // user's cards instead of the signed-in user's.
        long other = server.seedUserIds().get(0);
        SecretCardListActivity list = open(SecretCardListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SecretCardListActivity.class).putExtra("UserId", other));
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        row(list.recyclerView, 0).itemView.findViewById(R.id.img_card).performClick();
        // Opening another user's card first shows a MessageDialog; its negative button sends the
        // user to fill in the same card.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MessageDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        SecretCardEditActivity edit = open(SecretCardEditActivity.class, nextScreen(list));
        waitUntil(() -> !edit.isContentLoadingShown());
        edit.contentViews.get(0).performClick();
        // Confirms whatever item the wheel is on, without choosing one.
        edit.eggDialog.confirmButton.performClick();
        edit.saveButton.performClick();
        waitUntil(edit::isFinishing);

        // With the same card now filled in, clicking it again is expected to reveal the other
        // user's answer in the row's subtype text.
        row(list.recyclerView, 0).itemView.findViewById(R.id.img_card).performClick();
        waitUntil(() -> ((TextView) row(list.recyclerView, 0).itemView.findViewById(R.id.txt_sub_type))
                .getText().toString().equals("户外运动"));
    }
}
