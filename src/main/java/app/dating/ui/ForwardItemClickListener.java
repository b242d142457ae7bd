/*
 * Item click handler for RelationPickerDialog's list: picking a relation closes the dialog and its
 * host activity, then opens a private chat with the picked user.
 */
package app.dating.ui;

import android.app.Activity;
import android.view.View;

import app.analytics.AnalyticsTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.entity.UserRelation;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class ForwardItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final RelationPickerDialog dialog;

    public ForwardItemClickListener(RelationPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserRelation relation = (UserRelation) adapter.getItem(position);
        // A null item is ignored, so nothing closes and no event is logged.
        if (relation != null) {
            // Logs how many relations the dialog offered together with the click.
            AnalyticsTracker.trackRelationClick(dialog.relations.size(), true);
            dialog.dismiss();
            // The activity the dialog was made for (getContext() is its themed wrapper). It is
            // already finishing but still starts the chat.
            ((Activity) dialog.context).finish();

            // The chat is started from the activity's context, with the picked user's id, name and
            // avatar taken from the clicked item.
            PrivateChatActivity.startChat(dialog.context, "回复率过低页", relation.userId, relation.userName, relation.userHeadPic);
        }
    }
}
