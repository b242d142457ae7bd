/*
 * Takes the result of an IM message query and decides how a team message continues to send. The
 * first returned message, or null when none came back, goes to the sender. If the body is an image
 * that has no remote URL yet, the detail is first marked as sending and an upload starts. Any
 * other case is sent directly.
 */
package app.team;

import com.zalnotia.meeu.entity.msg.MsgBodyTeamImage;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class ImageMsgQueryCallback extends RequestCallbackWrapper<List<IMMessage>> {

    public final TeamMessageSender sender;
    public final TeamMsgDetail detail;

    public ImageMsgQueryCallback(TeamMessageSender sender, TeamMsgDetail detail) {
        super();
        this.sender = sender;
        this.detail = detail;
    }

    @Override
    public void onResult(int code, List<IMMessage> result, Throwable exception) {

        IMMessage message = null;
        // A null or empty result leaves message null. The code and exception arguments are never
        // inspected.
        if (null != result && result.size() > 0) {
            message = result.get(0);
        }

        if (detail.getMsgBody() instanceof MsgBodyTeamImage) {
            MsgBodyTeamImage msgBody = (MsgBodyTeamImage) detail.getMsgBody();
            // A non-null imageUrl means the image was already uploaded, so the upload step is
            // skipped.
            if (msgBody.imageUrl != null) {
                sender.sendMessage2(detail, message, true);
            }
            else {
                // sending
                detail.msgState = 1;
                sender.updateStatus(detail, null);
                sender.uploadImage(detail, message, true);
            }
        }
        else {
            sender.sendMessage2(detail, message, true);
        }
    }
}
