/*
 * Receives the remote URL of an uploaded team image and stamps the image body with that URL plus
 * the local file's pixel size. It then packs the message detail into a JSON custom attachment on
 * the IM message and hands it to the sender's sendMessage2. On upload failure it marks the detail
 * failed (state 2), refreshes its status and shows an error toast.
 */
package app.team;

import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamImage;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.network.bean.message.MessageReceived;
import com.zalnotia.meeu.network.permission.BasicObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nim.msg.CustomAttachment;

import java.io.File;

import app.config.AppConstants;

public class ImageUploadObserver extends BasicObserver<String> {

    public final TeamMessageSender sender;
    public final MsgBodyTeamImage image;
    public final TeamMsgDetail detail;
    public final IMMessage message;
    public final boolean needRefresh;

    public ImageUploadObserver(TeamMessageSender sender, MsgBodyTeamImage image, TeamMsgDetail detail, IMMessage message, boolean needRefresh) {
        super();
        this.sender = sender;
        this.image = image;
        this.detail = detail;
        this.message = message;
        this.needRefresh = needRefresh;
    }

    @Override
    public void onNext(String imageUrl) {
        File file = new File(image.localImageUrl);
        BitmapFactory.Options option = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header, filling outWidth
        // and outHeight without allocating a bitmap.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), option);
        // Example: a 640 by 480 local file uploaded to URL u gives "u?640x480".
        image.imageUrl = imageUrl + "?" + option.outWidth + "x" + option.outHeight;

        MessageReceived received = new MessageReceived();
        received.messageId = detail.msgId;
        received.fromUserHeadPic = detail.fromUserHeadPic;
        received.fromUserId = detail.fromUserId;
        received.fromUserName = detail.fromUserName;
        // The body is serialized only after imageUrl is set above, so the attachment carries the
        // new URL and size.
        received.sendContent = detail.getMsgBodyJson(true);
        MsgDetail msgDetail = detail;
        received.sendTime = msgDetail.msgTime;
        received.toUserId = msgDetail.toUserId;
        received.type = msgDetail.msgType;
        received.wyyTid = sender.teamId;
        received.groupId = sender.groupId;
        received.sex = AppConstants.sex;

        Gson gson = new Gson();
        CustomAttachment attachment = new CustomAttachment(gson.toJson(received));
        message.setAttachment(attachment);

        sender.sendMessage2(detail, message, needRefresh);
    }

    @Override
    public void onError(Throwable e) {
        // State 2 is the failed state, which the group list shows with the fail icon.
        detail.msgState = 2;
        sender.updateStatus(detail, message);
        sender.showResToast(R.string.PE_IMAGE_UPLOAD_ERROR);
    }

}
