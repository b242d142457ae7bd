package app.dating.ui;

/**
 * The first popup action for a long-pressed message passes that message to
 * NewsListFragment.blockMessageUserOf.
 */
public class NestedMessageRunnable extends MessagePopupMenu.PopupListener {
    public final NewsListFragment.MessageAdapter.MessageHolder.ItemLongClickListener nestedOwner;

    public NestedMessageRunnable(NewsListFragment.MessageAdapter.MessageHolder.ItemLongClickListener nestedOwner) {
        this.nestedOwner = nestedOwner;
    }

    @Override
    public void onActionOne() {
        NewsListFragment.blockMessageUserOf(nestedOwner.holder.adapter.fragment,
                NewsListFragment.MessageAdapter.MessageHolder.ItemLongClickListener.getMessage(nestedOwner));
    }
}
