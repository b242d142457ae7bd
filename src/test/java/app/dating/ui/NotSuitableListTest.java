/*
 * Marks Bob as not suitable from the chat's options dialog, then checks the messages tab. His row
 * leaves the list, and a not-suitable entry appears that opens NotRightListActivity with him and
 * his last message. Restoring him through a confirmation dialog calls deleteById, finishes that
 * screen and brings his row back into the list.
 */
package app.dating.ui;

import static app.dating.chat.Phones.texts;
import static app.dating.chat.Phones.messagesTab;
import static app.dating.chat.Phones.row;
import static app.dating.chat.Phones.send;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.zalnotia.meeu.group.news.NotRightListActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dating.chat.Phones;
import standin.backend.BackendServer;

/** The people marked not suitable: listed from the server and restored. */
@RunWith(RobolectricTestRunner.class)
public class NotSuitableListTest {
    @Test
    public void aUserMarkedInTheChatIsListedAndCanBeRestored() {
        BackendServer server = Phones.start();
        Application app = RuntimeEnvironment.getApplication();
        long alice = Phones.user(server, "13700137000", 2, "Alice");
        long bob = Phones.user(server, "13700137001", 1, "Bob");
        Phones.use(server, alice);
        PrivateChatActivity chat = send(open(PrivateChatActivity.class,
                PrivateChatActivity.createIntent(app, "主页", bob, "Bob", null)), "hello bob");
        chat.findViewById(R.id.button_options).performClick();
        // In this dialog, message_favorite is the view that marks the user, as the not-right
        // banner awaited next confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.message_favorite).performClick();
        waitUntil(() -> chat.notRightBanner.getVisibility() == View.VISIBLE);

        MainFrameActivity main = messagesTab();
        View list = main.newsFragment.defaultFragment.getView();
        waitUntil(() -> texts(list).contains(app.getString(R.string.title_activity_not_right_list)));
        assertEquals(null, row(list, "Bob"));
        ((View) findText(list, app.getString(R.string.title_activity_not_right_list)).getParent()).performClick();
        // The entry is clicked through the parent of its title TextView, and nextScreen returns
        // the intent that click started.
        NotRightListActivity notRight = open(NotRightListActivity.class, nextScreen(main));
        waitUntil(() -> texts(notRight.recyclerView).contains("Bob|【未读】hello bob|"));
        // A positive width shows the name view was laid out, not only given text.
        assertTrue(notRight.recyclerView.findViewById(R.id.tv_name).getWidth() > 0);

        notRight.recyclerView.findViewById(R.id.layout_not_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The restore goes through the dialog's negativeButton; the deleteById call and the screen
        // finishing show this is the restoring choice.
        confirm.findViewById(R.id.negativeButton).performClick();
        waitUntil(notRight::isFinishing);
        assertTrue(server.calls().contains("dating/meeu/app/userNotRight/deleteById"));
        // list belongs to the main frame opened earlier, which shows Bob again once the
        // not-suitable screen has closed.
        waitUntil(() -> row(list, "Bob") != null);
    }

    /**
     * Depth-first search that returns the first view, in child order, whose text equals the given
     * string exactly, or null. Unlike row, it ignores visibility and view ids.
     */
    static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
