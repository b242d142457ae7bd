package app.dating.ui;

import com.zalnotia.meeu.group.news.OfficialActivity;

/**
 * Routes the two action sheet choices to the long-click listener. The first choice copies and the
 * second deletes.
 */
public class OfficialActivityForwarder extends ActionSheetDialog.ActionListener {

    public final OfficialActivity.MessageAdapter.MessageLongClickListener listener;

    public OfficialActivityForwarder(OfficialActivity.MessageAdapter.MessageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActionOne() {
        OfficialActivity.MessageAdapter.MessageLongClickListener.invokeCopy(listener);
    }

    @Override
    public void onActionTwo() {
        OfficialActivity.MessageAdapter.MessageLongClickListener.invokeDelete(listener);
    }
}
