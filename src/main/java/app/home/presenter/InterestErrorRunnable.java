/*
 * A runnable for a failed interest request. It sets the view's flags from the negation of the
 * request's isInterested value and shows a network-error toast.
 */
package app.home.presenter;

import com.zalnotia.meeu.R;

public class InterestErrorRunnable implements Runnable {
    public final AddInterestedObserver owner;

    public InterestErrorRunnable(AddInterestedObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((UserHomeView) owner.owner.getView()).showFlags(!owner.req.isInterested, false);
        ((UserHomeView) owner.owner.getView()).showToast(R.string.network_error);
    }
}
