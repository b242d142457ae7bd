package app.dating.ui;

import com.zalnotia.meeu.network.bean.message.AddMessageRes;

public class AddMessageRunnable implements Runnable {
    public final AddMessageObserver sender;
    public final AddMessageRes res;

    public AddMessageRunnable(AddMessageObserver sender, AddMessageRes res) {
        this.sender = sender;
        this.res = res;
    }

    @Override
    public void run() {
        // When run, passes the server's msg text to the presenter callback.
        sender.presenter.callback.onMessage(res.msg);
    }
}
