/*
 * Pull-to-refresh handler for the private chat that asks for more message history.
 */
package app.dating.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class PrivateChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PrivateChatActivity activity;
    public PrivateChatRefreshListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        // When noMoreHistory is set, history comes from loadMessageLog. It asks for 10 entries
        // when the list is empty, else 20 before the first message's msgTime. Otherwise a
        // MessageLoadTask is started.
        if (this.activity.noMoreHistory){
            if(this.activity.messageList.size() == 0){
                this.activity.loadMessageLog(10, null);
            }else {
                this.activity.loadMessageLog(20, this.activity.messageList.get(0).msgTime);
            }
        }else {
            this.activity.new MessageLoadTask().execute();
        }

    }
}
