/*
 * Group-chat image message with the same shape and validity rule as the private image body.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.zalnotia.meeu.R;

import com.google.gson.annotations.Expose;
import app.util.StringUtils;

public class MsgBodyTeamImage extends MsgBody {
    /**
     * Transient, so it is never serialized.
     */
    public transient int[] smallImageViewSize;
    public String localImageUrl;
    @Expose
    public String imageUrl;

    public MsgBodyTeamImage() {
        type = MsgType.TEAM_IMAGE;
    }

    @Override
    public String getMsgDigest(Context context) {
        return context.getString(R.string.msg_digest_image);
    }

    @Override
    public String getNotifyContentText(Context context) {
        return context.getString(R.string.msg_digest_image);
    }

    /**
     * Either the remote or the local URL being non-empty makes it valid.
     */
    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(imageUrl) || StringUtils.isNotEmpty(localImageUrl);
    }
}
