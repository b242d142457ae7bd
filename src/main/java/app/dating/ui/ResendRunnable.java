/*
 * Reloads FavoriteListFragment after a message event. It calls resetAndReload only when the
 * event's message has msgState 0 and ignores every other state; event.detail must not be null.
 */
package app.dating.ui;

import app.event.MsgNotifier;

public class ResendRunnable implements Runnable {
    public final FavoriteListFragment presenter;
    public final MsgNotifier event;

    public ResendRunnable(FavoriteListFragment presenter, MsgNotifier event) {
        this.presenter = presenter;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.detail.msgState == 0) {
            presenter.resetAndReload();
        }
    }
}
