/*
 * Base type for chat message bodies: each subclass holds one kind of payload and turns it into a
 * short digest and a notification line. parse picks the subclass from a numeric message type,
 * fills it from JSON with a plain Gson and then stamps that type onto the result. toJson writes a
 * body back out either in full or limited to @Expose fields. Subclasses override isValid when a
 * body can be empty.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class MsgBody {
    @Expose
    public Integer type;

    /**
     * Defaults to true; subclasses with a required text or image URL narrow it.
     */
    public boolean isValid() {
        return true;
    }

    public abstract String getMsgDigest(Context context);

    public abstract String getNotifyContentText(Context context);

    /**
     * With excludeFields the serializer is built by GsonBuilder after excludeFieldsWithoutExposeAnnotation(); otherwise a plain Gson is used.
     */
    public String toJson(boolean excludeFields) {
        Gson gson;
        if (excludeFields) {
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            gson = builder.create();
        } else {
            gson = new Gson();
        }
        return gson.toJson(this);
    }

    public static MsgBody parse(Integer type, String json) {
        if (type == null) {
            return null;
        }
        MsgBody result = null;
        try {
            Gson gson = new Gson();
            if (type.equals(MsgType.Official)) {
                result = gson.fromJson(json, MsgBodyOfficial.class);
            } else if (type.equals(MsgType.PrivateImage)) {
                result = gson.fromJson(json, MsgBodyPrivateImage.class);
            } else if (type.equals(MsgType.PrivateText) || type.equals(MsgType.ONLINE_PRIVATE_TEXT_TIPS)) {
                result = gson.fromJson(json, MsgBodyPrivateText.class);
            } else if (type.equals(MsgType.UserCard)) {
                result = gson.fromJson(json, MsgBodyUserCard.class);
            } else if (type.equals(MsgType.RejectTips)) {
                result = gson.fromJson(json, MsgBodyTips.class);
            } else if (type.equals(MsgType.MaskInvite)) {
                result = gson.fromJson(json, MsgBodyMaskInvite.class);
            } else if (type.equals(MsgType.Questionnaire)) {
                result = gson.fromJson(json, MsgBodyQuestionnaire.class);
            } else if (type.equals(MsgType.PrivacyPolicyUpdated)) {
                result = gson.fromJson(json, MsgBodyPrivacyPolicyUpdated.class);
            } else if (type.equals(MsgType.BeNotRight)) {
                // Built without reading json and given fixed text, so any payload for this type is
                // ignored.
                result = new MsgBodyTips(MsgType.BeNotRight);
                ((MsgBodyTips) result).text = "对方已将你标记不合适，丰富个人资料或提高个人沟通能力能降低被标记不合适的几率哦～";
            } else if (type.equals(MsgType.PERFECT_PHOTO_INVITE)) {
                result = new MsgBodyTips(MsgType.PERFECT_PHOTO_INVITE);
            } else if (type.equals(MsgType.TEAM_IMAGE)) {
                result = gson.fromJson(json, MsgBodyTeamImage.class);
            } else if (type.equals(MsgType.TEAM_TEXT)) {
                result = gson.fromJson(json, MsgBodyTeamText.class);
            } else if (type.equals(MsgType.TEAM_NEW_MSG_SPLIT_LINE)) {
                result = new MsgBodyTips(MsgType.TEAM_NEW_MSG_SPLIT_LINE);
            } else if (type.equals(MsgType.TEAM_NEW_USER_CARD)) {
                result = gson.fromJson(json, MsgBodyTeamNewUserCard.class);
            } else if (type.equals(MsgType.TEAM_KICK_OUT)) {
                MsgBodyTips tips = new MsgBodyTips(MsgType.TEAM_KICK_OUT);
                MsgBodyTeamKickOut kickOut = gson.fromJson(json, MsgBodyTeamKickOut.class);
                // the tips message is returned even when the kick-out body is missing
                result = tips;
                // If kickOut is null this throws inside the try, and the catch returns tips with
                // null text and the type its constructor set, because the later type assignment is
                // skipped.
                tips.text = kickOut.title;
            } else if (type.equals(MsgType.TEAM_AT_ME)) {
                result = gson.fromJson(json, MsgBodyAtMe.class);
            } else if (type.equals(MsgType.INTERESTED)) {
                result = gson.fromJson(json, MsgBodyInterested.class);
            }
            // Skipped when no branch matched or Gson produced null, so null flows out unchanged.
            if (result != null) {
                result.type = type;
            }
        } catch (Exception e) {
            Log.w("MsgBody", "parse failed for type " + type, e);
        }
        return result;
    }
}
