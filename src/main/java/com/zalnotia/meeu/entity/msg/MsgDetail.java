/*
 * One chat message record for the current user, built either locally through getReceivedInstance
 * and getSendInstance or from server data through the three parse methods. Each of these sets
 * msgState and the read flags. The body is held twice: as raw msgBodyJson and as a MsgBody that
 * getMsgBody parses lazily from msgType and that JSON, so readers should go through getMsgBody
 * rather than the field. Static helpers build per-conversation folders under the app files
 * directory, keyed by the current user id, and save a downscaled, rotation-corrected JPEG copy of
 * an image there. Messages order by msgTime and are equal when their msgId matches.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.IntDef;

import com.zalnotia.meeu.R;
import app.config.AppConstants;
import com.zalnotia.meeu.network.bean.message.MessageReceived;
import com.zalnotia.meeu.network.bean.message.MssageLogsBean;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.Logger;
import app.util.NumberUtils;
import app.util.StringUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 聊天列表 具体聊天记录
 * 属于当前用户的信息
 * fromUserId等于当前用户id  则state为发送成功(0) 否则为接收(3)
 */
public class MsgDetail implements Comparable<MsgDetail> {
    //读取状态
    public static final int UNREAD = 0;//未读
    /**
     * UNREAD and READ fill selfRead, bodySelfRead and the two toUser read fields; they share the
     * values 0 and 1 with the msgState constants, so a number's meaning depends on which field
     * holds it.
     */
    public static final int READ = 1;//已读
    //消息状态
    public static final int SUCCESS = 0;//发送成功
    /**
     * Within this class SENDING, FAILURE and READY_TO_SEND reach msgState only through
     * getSendInstance's argument; the parsers set SUCCESS or RECEIVED.
     */
    public static final int SENDING = 1;//正在发送
    public static final int FAILURE = 2;//发送失败
    public static final int RECEIVED = 3;//接收
    public static final int READY_TO_SEND = 4;//准备发送

    public static final Long USERID_START = 100L;
    /**
     * MsgMain.compareTo puts conversations whose userId is OFFICIAL or INTERESTED ahead of all
     * others.
     */
    public static final Long OFFICIAL = -10L;//官方账号id
    public static final Long INTERESTED = -20L;//感兴趣的人id

    /**
     * parse(MssageLogsBean) compares this id with AppConstants.userId to tell a sent log entry
     * from a received one.
     */
    public Long fromUserId;
    public String fromUserName;
    public String fromUserHeadPic;

    public Long toUserId;
    public String toUserName;
    public String toUserHeadPic;

    /**
     * equals relies on this id alone, and a message whose msgId is null equals no other message;
     * parse(String) and parse2 can leave it null.
     */
    public String msgId;
    /**
     * Holds MsgType codes; parse(String) stores -1 when the JSON has no "type" key.
     */
    public Integer msgType;
    /**
     * Compared as a string through DateUtils.compareDate in compareTo; each parser runs it through
     * DateUtils.formatString, and the first two fall back to the current time when it is empty.
     */
    public String msgTime;
    public String msgBodyJson; //详细消息
    public int msgState; //消息状态（SUCCESS:发送成功，SENDING:正在发送，FAILURE:发送失败，RECEIVED:接收）
    public int selfRead;

    /**
     * The factory methods set this directly and leave msgBodyJson null, so getMsgBodyJson must
     * serialize the object for such messages.
     */
    public MsgBody msgBody;//解析后的消息
    public int bodySelfRead;//解析后的消息是否已读
    public int toUserReadStatus = 0; // 对方是否读了消息列表
    public int toUserReadMsgBodyReadStatus = 0; // 对方是否读了具体聊天消息

    public String pushPayload;//接收通知payload
    public boolean store = true;//是否存储记录
    public boolean resend = false;//是否是重发消息
    /**
     * TeamMsgDetail's constructor overwrites this with 2.
     */
    public int msgSessionType = 1;//会话类型（1=一对一，2=群组）

    public MsgDetail() {
    }

    /**
     * Creates an incoming message addressed to the current user, with a fresh UUID id, the current
     * time and both read flags UNREAD; the sender fields stay null for the caller to fill with
     * setFromUser. msgBody must not be null, because its type is read.
     */
    public static MsgDetail getReceivedInstance(MsgBody msgBody) {
        MsgDetail instance = new MsgDetail();
        instance.toUserId = AppConstants.userId;
        instance.msgId = UUID.randomUUID().toString();
        instance.msgType = msgBody.type;
        instance.msgBody = msgBody;
        instance.msgTime = DateUtils.formatNow();
        instance.msgState = RECEIVED;
        instance.selfRead = UNREAD;
        instance.bodySelfRead = UNREAD;
        return instance;
    }

    /**
     * Outgoing counterpart: both read flags are READ, and neither sender nor recipient is set, so
     * callers chain setFromUser and setToUser. The state comes from the caller, for example
     * SENDING before upload.
     */
    public static MsgDetail getSendInstance(MsgBody msgBody, @MsgState int msgState) {
        MsgDetail instance = new MsgDetail();
        instance.msgId = UUID.randomUUID().toString();
        instance.msgType = msgBody.type;
        instance.msgBody = msgBody;
        instance.msgTime = DateUtils.formatNow();
        instance.msgState = msgState;
        instance.selfRead = READ;
        instance.bodySelfRead = READ;
        return instance;
    }

    /**
     * Converts a history log entry. It returns null when the bean, either user id or mesType is
     * null, or when any exception is thrown.
     */
    public static MsgDetail parse(MssageLogsBean msgLogsBean) {
        try {
            if (msgLogsBean != null &&
                    msgLogsBean.fromUserId != null &&
                    msgLogsBean.toUserId != null &&
                    msgLogsBean.mesType != null) {
                MsgDetail msgDetail = new MsgDetail();
                msgDetail.fromUserId = msgLogsBean.fromUserId;
                msgDetail.fromUserName = msgLogsBean.fromUserName;
                msgDetail.fromUserHeadPic = msgLogsBean.fromUserPicurl;

                msgDetail.toUserId = msgLogsBean.toUserId;
                msgDetail.toUserName = msgLogsBean.toUserName;
                msgDetail.toUserHeadPic = msgLogsBean.toUserPicurl;

                // A missing server id is replaced by a random UUID, so equals still has an id to
                // compare.
                msgDetail.msgId = (msgLogsBean.messageId != null ? msgLogsBean.messageId : UUID.randomUUID().toString());
                msgDetail.msgType = msgLogsBean.mesType;

                msgDetail.msgTime = msgLogsBean.createTime;
                // An empty createTime falls back to the current time; otherwise the server string
                // is reformatted.
                msgDetail.msgTime = StringUtils.isEmpty(msgDetail.msgTime) ? DateUtils.formatNow() : DateUtils.formatString(msgDetail.msgTime);

                msgDetail.msgBodyJson = msgLogsBean.sendContent;
                // Objects.equals tolerates a null current user id and then treats the entry as
                // received.
                if (Objects.equals(msgDetail.fromUserId, AppConstants.userId)) {
                    msgDetail.msgState = SUCCESS;
                    msgDetail.selfRead = READ;
                    msgDetail.bodySelfRead = READ;
                    // A null readStatus counts as 1, meaning read by the other side; any other
                    // value leaves both toUser fields at 0 (UNREAD).
                    int readStatus = NumberUtils.unboxInt(msgLogsBean.readStatus, 1);// 为空时视为1
                    if (readStatus == 1) { // 对方已读
                        msgDetail.toUserReadStatus = READ;
                        msgDetail.toUserReadMsgBodyReadStatus = READ;
                    }
                } else {
                    // Received history entries are marked read on all four flags, unlike pushed
                    // messages from the JSON parsers.
                    msgDetail.msgState = RECEIVED;
                    msgDetail.selfRead = READ;
                    msgDetail.bodySelfRead = READ;
                    msgDetail.toUserReadStatus = READ;
                    msgDetail.toUserReadMsgBodyReadStatus = READ;
                }
                return msgDetail;
            }
        } catch (Exception e) {
            Logger.log("MsgDetail parse e=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a pushed JSON message with org.json. It is always addressed to the current user and
     * unread. optLong turns a missing fromUserId into 0, not null. It returns null only when an
     * exception is caught, such as malformed JSON.
     */
    public static MsgDetail parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            MsgDetail msgDetail = new MsgDetail();

            msgDetail.fromUserId = jsonObject.optLong("fromUserId");
            msgDetail.fromUserName = jsonObject.optString("fromUserName", null);
            msgDetail.fromUserHeadPic = jsonObject.optString("fromUserHeadPic", null);

            msgDetail.toUserId = AppConstants.userId;

            msgDetail.msgId = jsonObject.optString("messageId", null);
            msgDetail.msgType = jsonObject.optInt("type", -1);
            msgDetail.msgTime = jsonObject.optString("sendTime", null);
            msgDetail.msgTime = StringUtils.isEmpty(msgDetail.msgTime) ? DateUtils.formatNow() : DateUtils.formatString(msgDetail.msgTime);

            msgDetail.msgBodyJson = jsonObject.optString("sendContent", null);
            msgDetail.msgState = RECEIVED;
            msgDetail.selfRead = UNREAD;
            msgDetail.bodySelfRead = UNREAD;
            return msgDetail;
        } catch (Exception e) {
            Logger.log("MsgDetail parse e=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gson-based variant: unlike parse(String), it keeps the recipient fields from the payload,
     * and it passes sendTime to formatString without an empty check. It returns null when Gson
     * yields null (for example, empty input) or when an exception is caught.
     */
    public static MsgDetail parse2(String json) {
        try {
            MessageReceived messageReceived = new Gson().fromJson(json, MessageReceived.class);
            if (messageReceived != null) {
                MsgDetail msgDetail = new MsgDetail();

                msgDetail.fromUserId = messageReceived.fromUserId;
                msgDetail.fromUserName = messageReceived.fromUserName;
                msgDetail.fromUserHeadPic = messageReceived.fromUserHeadPic;

                msgDetail.toUserId = messageReceived.toUserId;
                msgDetail.toUserName = messageReceived.toUserName;
                msgDetail.toUserHeadPic = messageReceived.toUserHeadPic;

                msgDetail.msgId = messageReceived.messageId;
                msgDetail.msgType = messageReceived.type;
                msgDetail.msgTime = DateUtils.formatString(messageReceived.sendTime);

                msgDetail.msgBodyJson = messageReceived.sendContent;
                msgDetail.msgState = RECEIVED;
                msgDetail.selfRead = UNREAD;
                msgDetail.bodySelfRead = UNREAD;
                return msgDetail;
            }
        } catch (Exception e) {
            Logger.log("MsgDetail parse e=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int compareTo(MsgDetail msgDetail2) {
        // The order is whatever DateUtils.compareDate returns for the two time strings, so two
        // messages can compare as 0 while equals, which uses msgId, returns false.
        return DateUtils.compareDate(this.msgTime, msgDetail2.msgTime);
    }

    public static String saveImage(Context context, String src, Long toUserId) {
        return saveImage(context, src, toUserId, null);
    }

    /**
     * Subfolder names used inside a conversation's resource directory.
     */
    private static class ResourseType {
        public static final String IMAGE = "image";
        public static final String AUDIO = "audio";

        public ResourseType() {
        }
    }

    /**
     * Parses once and caches the result; if MsgBody.parse returns null, the parse is tried again
     * on the next call.
     */
    public MsgBody getMsgBody() {
        if (msgBody == null) {
            msgBody = MsgBody.parse(msgType, msgBodyJson);
        }
        return msgBody;
    }

    /**
     * Prefers re-serializing the parsed body, so changes made to msgBody after parsing are what
     * comes back, not the original JSON.
     */
    public String getMsgBodyJson(boolean progress) {
        if (msgBody != null) {
            return msgBody.toJson(progress);
        } else {
            return msgBodyJson;
        }
    }

    /**
     * Does not update msgBodyJson; getMsgBodyJson still prefers this object whenever it is set.
     */
    public void setMsgBody(MsgBody msgBody) {
        this.msgBody = msgBody;
    }

    /**
     * Does not clear a cached msgBody, so once a body is cached, getMsgBody and getMsgBodyJson
     * keep using it instead of this JSON.
     */
    public void setMsgBodyJson(String msgBodyJson) {
        this.msgBodyJson = msgBodyJson;
    }

    /**
     * Falls back to the unknown_message_type string when the body cannot be parsed.
     */
    public String getMsgDigest(Context context) {
        MsgBody msgBody = getMsgBody();
        if (msgBody != null) {
            return msgBody.getMsgDigest(context);
        }
        return context.getString(R.string.unknown_message_type);
    }

    public String getNotifyContentText(Context context) {
        MsgBody msgBody = getMsgBody();
        if (msgBody != null) {
            return msgBody.getNotifyContentText(context);
        }
        return context.getString(R.string.unknown_message_type);
    }

    public MsgDetail setFromUser(Long id, String name, String headPic) {
        this.fromUserId = id;
        this.fromUserName = name;
        this.fromUserHeadPic = headPic;
        return this;
    }

    public MsgDetail setToUser(Long id, String name, String headPic) {
        this.toUserId = id;
        this.toUserName = name;
        this.toUserHeadPic = headPic;
        return this;
    }

    public static File getMsgResCacheDir(Context context, Long talkId) {
        return getMsgResCacheDir(context, talkId, null);
    }

    //context.getFilesDir/当前用户id/对方id
    //context.getFilesDir/当前用户id/群组tid
    //两者都为空时：context.getFilesDir/当前用户id/当前时间毫秒
    public static File getMsgResCacheDir(Context context, Long talkId, String groupTid) {
        // The root is the internal directory from getFilesDir.
        File externalFilesDir = context.getFilesDir();
        if (talkId != null) {
            // For example, current user 123 and talkId 456 give files/123/456; talkId wins when a
            // groupTid is also given.
            File talkDir = new File(externalFilesDir, NumberUtils.toStringOrNull(AppConstants.userId) + File.separator + NumberUtils.toStringOrNull(talkId));
            return talkDir;
        } else if (groupTid != null) {
            File groupDir = new File(externalFilesDir, NumberUtils.toStringOrNull(AppConstants.userId) + File.separator + groupTid);
            return groupDir;
        } else {
            // With neither id, every call gives a new folder named by the current milliseconds, so
            // two calls rarely share a directory.
            return new File(externalFilesDir, NumberUtils.toStringOrNull(AppConstants.userId) + File.separator + NumberUtils.toStringOrNull(System.currentTimeMillis()));
        }
    }

    public static File getImageCacheDir(Context context, Long talkId) {
        return getImageCacheDir(context, talkId, null);
    }

    public static File getImageCacheDir(Context context, Long talkId, String groupTid) {
        return new File(getMsgResCacheDir(context, talkId, groupTid), ResourseType.IMAGE);
    }

    /**
     * Only the single-chat path is reachable here, because groupTid is passed as null.
     */
    public static File getAudioCacheDir(Context context, Long talkId) {
        return new File(getMsgResCacheDir(context, talkId), ResourseType.AUDIO);
    }

    /**
     * Returns the absolute path of the saved copy, or src itself when decoding and copying both
     * fail or an IOException is thrown.
     */
    public static String saveImage(Context context, String src, Long talkId, String groupTid) {
        File dir = getImageCacheDir(context, talkId, groupTid);
        // mkdirs creates any missing parent folders, including the user and conversation levels.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String suffix = System.currentTimeMillis() + ".jpg";
        // The name is the UUID's 32 hex characters without dashes, followed by the current
        // milliseconds and ".jpg".
        File dest = new File(dir, UUID.randomUUID().toString().replaceAll("-", "") + suffix);
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, options);
            int imageWidth = options.outWidth;
            int degree = ImageUtils.getRotation(src);
            // For 90 or 270 degree rotation, the displayed width is the stored height.
            if (degree == 90 || degree == 270) {
                imageWidth = options.outHeight;
            }

            // The decode scale uses integer division: width 4000 gives inDensity 2 and a 2000-wide
            // decode, while width 2000 gives 1, so no decode scaling; the exact 1500 cap comes
            // below.
            if (imageWidth > 1500) {
                options.inDensity = imageWidth / 1500;
                options.inTargetDensity = 1;
                options.inScaled = true;
            }
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(src, options);
            // ImageUtils.rotateBitmap turns the decoded pixels so that the saved JPEG is upright.
            if (degree != 0) {
                bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            }
            if (bitmap != null) {
                // The final cap keeps the aspect ratio, for example 2000x1500 becomes 1500x1125.
                if (bitmap.getWidth() > 1500) {
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1500, 1500 * bitmap.getHeight() / bitmap.getWidth(), true);
                    // The larger bitmap is released once the scaled copy exists, because only the
                    // new one is kept.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
            }
            if (bitmap != null) {
                try (FileOutputStream out = new FileOutputStream(dest)) {
                    // Images wider than 1000 are saved at quality 90, smaller ones at 100; if
                    // compress returns false, control falls through to the raw copy.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, bitmap.getWidth() > 1000 ? 90 : 100, out)) {
                        return dest.getAbsolutePath();
                    }
                }
            }
            // The fallback copies the original bytes, so its size and orientation are not
            // corrected.
            if (FileUtils.copyFile(new File(src), dest)) {
                return dest.getAbsolutePath();
            }
            return src;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            // The bitmap is recycled even after a successful save, because the path has already
            // been fixed.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Source-only IntDef, so lint can check arguments against UNREAD and READ.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            UNREAD,
            READ
    })
    public @interface ReadState {
    }

    /**
     * Lint-checked set used on getSendInstance's msgState parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            SUCCESS,
            FAILURE,
            SENDING,
            READY_TO_SEND
    })
    public @interface MsgState {
    }

    /**
     * Identity is msgId alone; sender, time and body are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MsgDetail && this.msgId != null && this.msgId.equals(((MsgDetail) obj).msgId);
    }
}
