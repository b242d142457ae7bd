/*
 * Adapts the two popup menu actions to a message long-click listener: action one copies the
 * message text and action two deletes the message.
 */
package app.dating.ui;

import com.zalnotia.meeu.group.news.OfficialActivity;

public class OfficialActivityForwarder extends MessagePopupMenu.PopupListener {

    public final OfficialActivity.MessageAdapter.MessageLongClickListener listener;

    public OfficialActivityForwarder(OfficialActivity.MessageAdapter.MessageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActionOne() {
        listener.copyText();
    }

    @Override
    public void onActionTwo() {
        listener.deleteMessage();
    }
}
