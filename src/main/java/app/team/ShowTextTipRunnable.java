/*
 * Wraps a plain-text toast on the sender's activity as a Runnable so it can be queued and run
 * later.
 */
package app.team;

public class ShowTextTipRunnable implements Runnable {

    public final TeamMessageSender presenter;
    public final String text;

    public ShowTextTipRunnable(TeamMessageSender presenter, String text) {
        this.presenter = presenter;
        this.text = text;
    }
    @Override
    public void run() {
        presenter.activity.showToast(text);
    }
}
