package app.dating.ui;

/**
 * The first popup action for a long-pressed message passes that message to
 * NewsListFragment.blockMessageUser.
 */
public class NestedMessageRunnable extends MessagePopupMenu.PopupListener {
    public final NewsListFragment.MessageAdapter.MessageViewHolder.ItemLongClickListener nestedOwner;

    public NestedMessageRunnable(NewsListFragment.MessageAdapter.MessageViewHolder.ItemLongClickListener nestedOwner) {
        this.nestedOwner = nestedOwner;
    }

    @Override
    public void onActionOne() {
        nestedOwner.blockUser();
    }
}
