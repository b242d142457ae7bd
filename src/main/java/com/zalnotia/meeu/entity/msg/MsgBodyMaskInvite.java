/*
 * Body for an avatar-reveal invitation whose digest depends on inviteStatus and on whether the
 * current side sent it. Statuses 1 to 4 map to string resources, and any other value yields an
 * empty string.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.user.PhotoBean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class MsgBodyMaskInvite extends MsgBody {
    public static final int ACTION_INVITE = 1;
    public static final int ACTION_AGREE = 2;
    public static final int ACTION_REFUSE = 3;

    public static final int INVITESTATUS_INVITE = 1;
    public static final int INVITESTATUS_AGREED = 2;
    public static final int INVITESTATUS_REFUSED = 3;
    public static final int INVITESTATUS_ADD_PHOTO = 4;

    /**
     * Not transient, so toJson(false) writes these, while toJson(true) keeps only inviteStatus and
     * type.
     */
    public boolean disabled;
    public int photoloadStatus = 0;

    /*邀请状态：1-发出邀请，2-同意邀请，3-拒绝邀请，4-加照片*/
    @Expose
    public int inviteStatus;

    public boolean isSend;
    public ArrayList<PhotoBean> list;

    public transient int currentAction;

    /**
     * Gson bypasses this constructor when it has no no-arg constructor, so a parsed body gets
     * isSend only from the JSON, false if absent.
     */
    public MsgBodyMaskInvite(boolean isSend) {
        type = MsgType.MaskInvite;
        this.isSend = isSend;
    }

    /**
     * The two sides differ only for agreed and refused; invite and add-photo give the same text
     * either way. For example, inviteStatus 2 with isSend false gives mask_he_agree_open.
     */
    @Override
    public String getMsgDigest(Context context) {
        if (isSend) {
            if (inviteStatus == INVITESTATUS_INVITE) {
                return context.getString(R.string.mask_save_text);
            }
            if (inviteStatus == INVITESTATUS_AGREED) {
                return context.getString(R.string.mask_you_open_avatar);
            }
            if (inviteStatus == INVITESTATUS_REFUSED) {
                return context.getString(R.string.mask_you_refuse);
            }
            if (inviteStatus == INVITESTATUS_ADD_PHOTO) {
                return context.getString(R.string.mask_upload_faile_add_photo);
            }
        } else {
            if (inviteStatus == INVITESTATUS_INVITE) {
                return context.getString(R.string.mask_save_text);
            } else if (inviteStatus == INVITESTATUS_AGREED) {
                return context.getString(R.string.mask_he_agree_open);
            } else if (inviteStatus == INVITESTATUS_REFUSED) {
                return context.getString(R.string.mask_he_refuse);
            } else if (inviteStatus == INVITESTATUS_ADD_PHOTO) {
                return context.getString(R.string.mask_upload_faile_add_photo);
            }
        }
        return "";
    }

    @Override
    public String getNotifyContentText(Context context) {
        // Same text as the digest, so notifications follow the same status rules.
        return getMsgDigest(context);
    }
}
