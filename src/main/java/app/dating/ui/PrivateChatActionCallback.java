package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

import app.dating.chat.ChatRelationHelper;

/**
 * Routes chat item actions from PrivateChatAdapter to the activity, its presenter and the message
 * sender.
 */
public class PrivateChatActionCallback implements PrivateChatAdapter.MsgActionListener {

    public final PrivateChatActivity activity;
    public PrivateChatActionCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderAction() {
        activity.handleHeaderAction();
    }

    @Override
    public void onResponseRateClick(MsgDetail msgDetail) {
        ((DatingPresenter)PrivateChatActivity.presenterForRate(activity)).loadResponseRate(
                PrivateChatActivity.getTargetUser(activity),msgDetail);
    }

    @Override
    public void onMaskInviteClick(MsgDetail msgDetail) {


        // Permission result 0 sends the invite at once. 2 shows the upgrade dialog, whose button
        // sends the same invite. Any other value does nothing. Type 3 here must stay in step with
        // PrivateChatVipClickListener.
        int ck = ChatRelationHelper.checkChatPermission(
                PrivateChatActivity.contextForMaskCheck(activity),
                PrivateChatActivity.getTargetUser(activity),
                true,"私信对话框");

        if (ck == 0){

            ((DatingPresenter)PrivateChatActivity.presenterForMaskInvite(activity)).sendMaskInvite(
                    PrivateChatActivity.getTargetUser(activity),
                    PrivateChatActivity.getSessionInfo(activity),
                    msgDetail, 3);

        }else if(ck == 2){
            PrivateChatActivity.showUpgradeDialog(this.activity,new PrivateChatVipClickListener(this,msgDetail));
        }
    }

    @Override
    public void onPersonalCardClick(MsgDetail msgDetail) {
        ((DatingPresenter)PrivateChatActivity.presenterForCard(activity)).loadPersonalCard(PrivateChatActivity.getTargetUser(activity),msgDetail);
    }

    @Override
    public void onOtherSidePhotoClick(MsgDetail msgDetail) {
        ((DatingPresenter) PrivateChatActivity.presenterForPhoto(activity)).loadOtherSidePhoto(PrivateChatActivity.getTargetUser(activity),msgDetail);
    }

    @Override
    public void onRetryClick(MsgDetail msgDetail) {
        // Retry and resend both go through the sender's resend.
        PrivateChatActivity.getMsgSender(this.activity).resend(msgDetail);
    }

    @Override
    public void onResendClick(MsgDetail msgDetail) {
        PrivateChatActivity.getMsgSender(this.activity).resend(msgDetail);
    }

    @Override
    public void onDeleteClick(MsgDetail msgDetail) {



        // There are three cases: the only message, the last message, or any other. The first two
        // also update the main session entry, passing null when nothing is left, or the new last
        // message otherwise.
        if (PrivateChatActivity.getMessages(this.activity).size() ==1){
            //delete the last message
            PrivateChatActivity.getMessages(this.activity).remove(msgDetail);
            PrivateChatActivity.getChatAdapter(this.activity).refresh();
            MsgHelper.deleteAndUpdateMain(PrivateChatActivity.contextForClearLast(this.activity), msgDetail, null, PrivateChatActivity.getSwitchView(this.activity).isEnabled());
        }else if(PrivateChatActivity.getMessages(this.activity).get(PrivateChatActivity.getMessages(this.activity).size() -1).equals(msgDetail)){
            //Delete the last message
            PrivateChatActivity.getMessages(this.activity).remove(PrivateChatActivity.getMessages(this.activity).size() -1);
            PrivateChatActivity.getChatAdapter(this.activity).refresh();
            // This is read after the removal, so it is the message now last. The list still has at
            // least one item, since its size was above 1.
            MsgDetail oldMsgD = PrivateChatActivity.getMessages(this.activity).get(PrivateChatActivity.getMessages(this.activity).size() -1);
            MsgHelper.deleteAndUpdateMain(PrivateChatActivity.contextForDeleteLast(this.activity), msgDetail, oldMsgD, PrivateChatActivity.getSwitchView(this.activity).isEnabled());
        }else {
            PrivateChatActivity.getMessages(this.activity).remove(msgDetail);
            PrivateChatActivity.getChatAdapter(this.activity).refresh();
            MsgHelper.deleteMsg(PrivateChatActivity.contextForDelete(this.activity),msgDetail);
        }


    }

    @Override
    public void onInviteClick(MsgDetail msgDetail) {
        // Same check as onMaskInviteClick, but with invite type 2, which
        // PrivateChatDefaultClickListener must match.
        int ck = ChatRelationHelper.checkChatPermission(
                PrivateChatActivity.contextForInviteCheck(activity),
                PrivateChatActivity.getTargetUser(activity),
                true,"私信对话框");

        if (ck == 0){
            ((DatingPresenter) PrivateChatActivity.presenterForInvite(activity))
                    .sendMaskInvite(
                            PrivateChatActivity.getTargetUser(activity),
                            PrivateChatActivity.getSessionInfo(activity),
                            msgDetail,2);

        }else if(ck ==2 ){
            PrivateChatActivity.showUpgradeDialog(this.activity,new PrivateChatDefaultClickListener(this,msgDetail));
        }
    }
}
