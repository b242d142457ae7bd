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
        // Copy needs no listener.
        MessageListAdapter.MsgLongClickListener.copyText(owner);
    }

    @Override
    public void onActionTwo()
    {
        // Delete is forwarded only when the adapter has a listener. Otherwise it is ignored.
        if (MessageListAdapter.getListener(owner.adapter) != null)
        {
            MessageListAdapter.getListener(owner.adapter).onDelete(MessageListAdapter.MsgLongClickListener.getMsgDetail(owner));
        }
    }
}
