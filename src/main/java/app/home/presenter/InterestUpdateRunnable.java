/*
 * A runnable that applies an interest-request result to the user home view. It sets the flags from
 * the negation of the request's isInterested value, then passes the server response to
 * showBaseResult.
 */
package app.home.presenter;

import com.zalnotia.meeu.network.bean.BaseRes;

public class InterestUpdateRunnable implements Runnable {
    public final AddInterestedObserver owner;
    public final BaseRes response;

    public InterestUpdateRunnable(AddInterestedObserver owner, BaseRes response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        ((UserHomeView) owner.owner.getView()).showFlags(!owner.req.isInterested, false);
        ((UserHomeView) owner.owner.getView()).showBaseResult(response);
    }
}
