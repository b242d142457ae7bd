/*
 * Wraps a string-resource toast on the sender's activity as a Runnable so it can be queued and run
 * later.
 */
package app.team;

public class ShowIntTipRunnable implements Runnable {

    public final TeamMessageSender presenter;
    public final int resId;

    public ShowIntTipRunnable(TeamMessageSender presenter, int resId) {
        this.presenter = presenter;
        this.resId = resId;
    }

    @Override
    public void run() {
        presenter.activity.showToast(resId);
    }
}
