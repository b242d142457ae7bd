/*
 * Receives images picked from the album for a team chat screen and, when built with message type
 * 1, sends one picked image by its file path through the chat activity.
 */
package app.team;

import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;
import com.zalnotia.meeu.group.team.TeamChatActivity;

import app.album.picker.ImageResultListener;

import java.util.ArrayList;

public class ChatAlbumPickCallback implements ImageResultListener {

    public final TeamChatActivity chatActivity;
    public final int msgType;

    public ChatAlbumPickCallback(TeamChatActivity chatActivity, int msgType) {
        this.chatActivity = chatActivity;
        this.msgType = msgType;
    }

    @Override
    public void onImageAdded(AlbumImageBean imageBean) {
        // Any other msgType drops the picked image without sending it.
        if (msgType == 1) {
            chatActivity.sendImageFile(imageBean.getImagePath());
        }
    }

    @Override
    public void onImagesAdded(ArrayList<AlbumImageBean> images) {

    }

}
