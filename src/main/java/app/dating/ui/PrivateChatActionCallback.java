/*
 * Every action targets the peer in activity.userId and ends in a call on the presenter cast to
 * DatingPresenter, on the activity's chatSender, or on its messageList. Invite answers pass a
 * chat-permission check first and can be deferred to an option dialog. The dialog's click listener
 * keeps this callback and the message, so it can send the same answer later. Cancelling a message
 * keeps the in-memory list, the adapter and stored messages in step.
 */
package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import app.dating.chat.ChatRelationHelper;

/**
 * Routes chat item actions from MessageListAdapter to the activity, its presenter and the message
 * sender.
 */
public class PrivateChatActionCallback implements MessageListAdapter.MsgActionListener {

    public final PrivateChatActivity activity;
    public PrivateChatActionCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadResponseRate(MsgDetail msgDetail) {
        ((DatingPresenter)activity.presenter).loadResponseRate(
                activity.userId,msgDetail);
    }

    @Override
    public void refuseInvite(MsgDetail msgDetail) {


        // The check's result picks the path. On 0 the answer is sent at once with code 3. On 2 an
        // option dialog opens, whose listener sends code 3 when clicked. Any other result does
        // nothing here.
        int ck = ChatRelationHelper.checkChatPermission(
                activity,
                activity.userId,
                true,"私信对话框");

        if (ck == 0){

            ((DatingPresenter)activity.presenter).sendMaskInvite(
                    activity.userId,
                    activity.userName,
                    msgDetail, 3);

        }else if(ck == 2){
            activity.showOptionDialog(new PrivateChatVipClickListener(this,msgDetail));
        }
    }

    @Override
    public void loadUserCard(MsgDetail msgDetail) {
        ((DatingPresenter)activity.presenter).loadPersonalCard(activity.userId,msgDetail);
    }

    @Override
    public void loadPhotos(MsgDetail msgDetail) {
        ((DatingPresenter) activity.presenter).loadOtherSidePhoto(activity.userId,msgDetail);
    }

    @Override
    public void resend(MsgDetail msgDetail) {
        // A failed message goes out again through the same chat-permission check as a new one.
        activity.chatSender.sendWithPolicy(msgDetail);
    }

    /**
     * The message always leaves messageList and the adapter before storage is touched. Which
     * storage call runs depends on where the message sat in the list.
     */
    @Override
    public void cancel(MsgDetail msgDetail) {



        // When it was the only message, deleteAndUpdateMain gets null as the message that preceded
        // it.
        if (activity.messageList.size() ==1){
            //delete the last message
            activity.messageList.remove(msgDetail);
            activity.messageAdapter.refreshData();
            MsgHelper.deleteAndUpdateMain(this.activity, msgDetail, null, activity.refreshLayout.isEnabled());
        }else if(activity.messageList.get(activity.messageList.size() -1).equals(msgDetail)){
            //Delete the last message
            activity.messageList.remove(activity.messageList.size() -1);
            activity.messageAdapter.refreshData();
            // This is read after the removal, so it is the message that preceded the deleted one.
            // With two messages it is index 0.
            MsgDetail oldMsgD = activity.messageList.get(activity.messageList.size() -1);
            MsgHelper.deleteAndUpdateMain(this.activity, msgDetail, oldMsgD, activity.refreshLayout.isEnabled());
        }else {
            // A message that is not last needs only deleteMsg.
            activity.messageList.remove(msgDetail);
            activity.messageAdapter.refreshData();
            MsgHelper.deleteMsg(this.activity,msgDetail);
        }


    }

    @Override
    public void acceptInvite(MsgDetail msgDetail) {
        // Same check as refuseInvite, but the code sent is 2 and the deferred path uses
        // PrivateChatDefaultClickListener.
        int ck = ChatRelationHelper.checkChatPermission(
                activity,
                activity.userId,
                true,"私信对话框");

        if (ck == 0){
            ((DatingPresenter) activity.presenter)
                    .sendMaskInvite(
                            activity.userId,
                            activity.userName,
                            msgDetail,2);

        }else if(ck ==2 ){
            activity.showOptionDialog(new PrivateChatDefaultClickListener(this,msgDetail));
        }
    }

    @Override
    public void onAction() {
        // The peer could not open the invite for want of photos of this user: offer the upload.
        activity.showMaskInviteDialog();
    }
}
