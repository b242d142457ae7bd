/*
 * Routes the two popup-menu actions for a long-pressed message back to its long-click listener.
 * The first action copies the text and the second deletes the message.
 */
package app.dating.ui;

public class PresenterCallbackAdapter extends MessagePopupMenu.PopupListener
{
    final MessageListAdapter.MsgLongClickListener owner;

    public PresenterCallbackAdapter(MessageListAdapter.MsgLongClickListener msgLongClickListener)
    {
        this.owner = msgLongClickListener;
    }

    @Override
    public void onActionOne()
    {
        owner.copyText();
    }

    @Override
    public void onActionTwo()
    {
        owner.delete();
    }
}
