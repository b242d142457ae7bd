/*
 * Renders one private chat as a RecyclerView list. getItemViewType picks a row layout from each
 * message's body class, its msgState (3 means received) and, for invites, its inviteStatus.
 * onCreateViewHolder builds the matching holder, and bind fills the row from msgList using shared
 * adapter state: lastReadTime, lastRefreshTime, both avatar URLs and the lazily computed image
 * bounds. Work the adapter cannot do itself goes to MsgActionListener: resend, delete, and loading
 * user cards, photos and response rates. Card and photo bodies carry a load status that bind moves
 * from 0 to 1 before asking the listener; a later bind shows whatever status the body then holds.
 */
package app.dating.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dao.relation.ReadStatusDatabase;
import app.album.photos.PhotoActionDialog;
import app.event.TaggedValue;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.util.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.CommonLoadingView;
import com.zalnotia.meeu.common.view.RoundRectFrameLayout;
import com.zalnotia.meeu.entity.msg.Emoji;
import com.zalnotia.meeu.entity.msg.MsgBody;
import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivateImage;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivateText;
import com.zalnotia.meeu.entity.msg.MsgBodyTips;
import com.zalnotia.meeu.entity.msg.MsgBodyUserCard;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.group.news.SingleLargePictureActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {

    /**
     * Each view type is a layout resource id, so onCreateViewHolder can inflate viewType directly,
     * and type ids cannot collide with each other.
     */
    private final int typeUserCard = R.layout.item_user_card;
    private final int typeInviteAgreed = R.layout.item_invite_agreed;
    private final int typeInviteRejected = R.layout.item_invite_rejected;
    private final int typeInviteExpired = R.layout.item_invite_expired;
    private final int typeTips = R.layout.item_tips;
    private final int typeTextSelf = R.layout.item_sent_message;
    private final int typeTextOther = R.layout.item_received_message;
    private final int typeImageSelf = R.layout.item_sent_image;
    private final int typeImageOther = R.layout.item_received_image;

    /**
     * Gives the rows their Context, the image loader from getPresenter() and the starting point
     * for opening other screens.
     */
    PrivateChatActivity activity;
    /**
     * 消息列表
     */
    private List<MsgDetail> msgList;
    /**
     * 聊天用户UID
     */
    Long userId;
    /**
     * Passed on to UserPhotosActivity when an invite's photo area is tapped; the rows never
     * display it.
     */
    private String nickname;
    /**
     * 对方头像
     */
    private String partnerAvatarUrl;
    /**
     * 自己头像
     */
    private String headPicUrl;

    /**
     * Time string up to which the peer has read. A sent message whose msgTime compares at or
     * before it shows "已读"; a later one shows "未读". It starts from ReadStatusDatabase for userId,
     * and markRead replaces it when it is empty.
     */
    private String lastReadTime;
    /**
     * Fixed "now" passed to DateUtils.formatChatTime, so every row bound between two refreshes
     * formats its time against the same instant.
     */
    private long lastRefreshTime;
    MsgActionListener listener;
    /**
     * The most recent long-press menu, kept so dismissMenu can close it from outside.
     */
    private MessagePopupMenu menuPopup;

    /**
     * These four bounds stay zero until ensurePlaceholder runs when the first image holder is
     * created. The two "Width" values are passed as calcImageSize's maxWidth and minWidth, which
     * cap and floor the height.
     */
    private int maxImageWidth;
    private int maxImageSide;
    private int minImageWidth;
    private int minImageSide;
    /**
     * Its being null is the signal that ensurePlaceholder has not yet computed the image bounds.
     */
    private Drawable placeholderDrawable;

    /**
     * The list is kept by reference, so the caller's later edits appear after the next notify. The
     * own avatar and the read mark are read once here; refreshData re-reads only the avatar.
     */
    public MessageListAdapter(PrivateChatActivity activity, List<MsgDetail> msgList, Long userId, String nickname, String partnerAvatarUrl) {
        this.activity = activity;
        this.msgList = msgList;
        this.userId = userId;
        this.nickname = nickname;
        this.partnerAvatarUrl = partnerAvatarUrl;
        headPicUrl = PrefUtils.getString2(activity, "HeadPicUrl");
        lastRefreshTime = System.currentTimeMillis();
        lastReadTime = ReadStatusDatabase.getInstance(activity).getMsgTime(userId);
    }

    /**
     * Swaps the peer fields only. lastReadTime is not reloaded for the new userId and nothing is
     * redrawn until refreshData or another notify call.
     */
    public void updateUser(Long userId, String nickname, String partnerAvatarUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.partnerAvatarUrl = partnerAvatarUrl;
    }

    public void setListener(MsgActionListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the read mark only when both values are non-null and differ, then redraws every row so
     * receipts flip from "未读" to "已读". A null current mark is never replaced through this method;
     * refreshData's markRead handles that case.
     */
    public void updateLastReadTime(String message) {
        if (lastReadTime != null && message != null && !lastReadTime.equals(message)) {
            lastReadTime = message;
            this.refreshData();
        }
    }

    /**
     * 置已读：记录userId对应的消息已读到lastReadTime，并发送事件
     */
    private void markRead() {
        if (msgList.size() > 0) {
            String msgTime = msgList.get(msgList.size() - 1).msgTime;
            lastReadTime = (msgTime == null ? DateUtils.formatNow() : msgTime);
        } else {
            lastReadTime = DateUtils.formatNow();
        }
        ReadStatusDatabase.getInstance(activity).saveReadStatus(userId, lastReadTime);
        EventBus.getDefault().post(new TaggedValue(8, userId.longValue(), lastReadTime));
    }

    /**
     * An empty or null read mark is filled by markRead before the redraw. The own avatar URL and
     * the reference time are then renewed, and notifyDataSetChanged rebinds every visible row.
     */
    public void refreshData() {
        if (StringUtils.isEmpty(lastReadTime)) {
            markRead();
        }
        headPicUrl = PrefUtils.getString2(activity, "HeadPicUrl");
        lastRefreshTime = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is decided from the body class first. The msgState check only chooses between the
        // sent and received layout of text and image rows.
        MsgDetail msg = msgList.get(position);
        // 状态3：对方发来的消息
        boolean isReceived = (3 == msg.msgState);
        // Invite bodies map inviteStatus 1 to the agreed layout, 2 to the rejected layout and 4 to
        // the expired layout. Any other status falls back to the tips layout, which prints the
        // invite digest.
        MsgBody body = msg.getMsgBody();
        if (body instanceof MsgBodyPrivateText) {
            return isReceived ? typeTextOther : typeTextSelf;
        } else if (body instanceof MsgBodyPrivateImage) {
            return isReceived ? typeImageOther : typeImageSelf;
        } else if (body instanceof MsgBodyUserCard) {
            return typeUserCard;
        } else if (body instanceof MsgBodyTips) {
            return typeTips;
        } else if (body instanceof MsgBodyMaskInvite) {
            int inviteStatus = ((MsgBodyMaskInvite) body).inviteStatus;
            return inviteStatus == 1 ? typeInviteAgreed :
                    (inviteStatus == 2 ? typeInviteRejected :
                            (inviteStatus == 4 ? typeInviteExpired : typeTips));
        }

        // Bodies of an unrecognised class still get a text layout; the text holders then show
        // R.string.msg_cannot_show because the body is not MsgBodyPrivateText.
        return isReceived ? typeTextOther : typeTextSelf;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the root gets the correct layout params, but not
        // attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Holder classes follow the code, not the layout names: agreed-invite rows get
        // InviteActionHolder, rejected ones MaskInviteHolder and expired ones NoticeHolder. Any
        // unknown type gets ReceivedTextHolder.
        MessageHolder holder;
        if (viewType == typeTextSelf) {
            holder = new SentTextHolder(view);
        } else if (viewType == typeTextOther) {
            holder = new ReceivedTextHolder(view);
        } else if (viewType == typeImageSelf) {
            holder = new SentImageHolder(view);
        } else if (viewType == typeImageOther) {
            holder = new ReceivedImageHolder(view);
        } else if (viewType == typeUserCard) {
            holder = new UserCardHolder(view);
        } else if (viewType == typeInviteAgreed) {
            holder = new InviteActionHolder(view);
        } else if (viewType == typeInviteRejected) {
            holder = new MaskInviteHolder(view);
        } else if (viewType == typeInviteExpired) {
            holder = new NoticeHolder(view);
        } else if (viewType == typeTips) {
            holder = new TipsHolder(view);
        } else {
            holder = new ReceivedTextHolder(view);
        }

        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        // Holders read msgList at this position themselves, so the list must not change between
        // notify and bind.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * Does nothing when no menu has been shown yet or the last one is already closed.
     */
    public void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Runs once per adapter. Example: on a 1080 px wide screen at density 3, 125 dp is 375 px, so
     * maxImageSide and maxImageWidth are 705 and the minimums are 40 dp = 120 px. The placeholder
     * bounds become 352 by 352, because 705 / 2 truncates.
     */
    private void ensurePlaceholder() {
        if (placeholderDrawable == null) {
            maxImageSide = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 125.0F);
            maxImageWidth = maxImageSide;
            minImageSide = DensityUtils.dp2px(activity, 40.0F);
            minImageWidth = minImageSide;
            placeholderDrawable = activity.getResources().getDrawable(R.drawable.pic_default_nosign_circle);
            placeholderDrawable.setBounds(0, 0, maxImageSide / 2, maxImageSide / 2);
        }
    }

    /**
     * Inner, non-static class, so every row reads the adapter's live fields such as msgList,
     * lastReadTime and listener at bind time.
     */
    abstract class MessageHolder extends RecyclerView.ViewHolder {
        /** The adapter this row belongs to, for the click listeners built with the holder. */
        final MessageListAdapter adapter = MessageListAdapter.this;

        public MessageHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * 文本消息（发自己）
     */
    private class SentTextHolder extends MessageHolder {
        public TextView timeText;
        public ImageView avatar;
        public ImageView sendingIcon;
        public ImageView failIcon;
        public TextView underlinedText;
        public TextView messageText;
        public TextView statusText;

        /**
         * The underline flag is set on the paint once here, because the paint lives as long as the
         * view and survives every rebind.
         */
        public SentTextHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.text_time);
            avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            sendingIcon = (ImageView) itemView.findViewById(R.id.image_sending);
            failIcon = (ImageView) itemView.findViewById(R.id.image_fail);
            underlinedText = (TextView) itemView.findViewById(R.id.text_underlined);
            underlinedText.getPaint().setUnderlineText(true);
            messageText = (TextView) itemView.findViewById(R.id.text_message);
            statusText = (TextView) itemView.findViewById(R.id.text_status);
        }

        @Override
        public void bind(int position) {
            // Steps run in a fixed order: time separator, own avatar, send-state icons, body text.
            // Listeners are recreated on each bind because a recycled row may now show a different
            // MsgDetail.
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            bindAvatar(detail, headPicUrl, avatar);
            bindSendStatus(detail, sendingIcon, failIcon, underlinedText);
            if (detail.getMsgBody() instanceof MsgBodyPrivateText) {
                bindText((MsgBodyPrivateText) detail.getMsgBody(), messageText);
                int msgState = detail.msgState;
                // Receipts apply only to state 0. State 1 hides the label with INVISIBLE, so it
                // keeps its space while sending. Every other state removes it with GONE.
                if (msgState == 0) {
                    // 消息已到达
                    if (DateUtils.compareDate(detail.msgTime, lastReadTime) <= 0) {
                        // 是否已读
                        statusText.setText("已读");
                        statusText.setTextColor(0xffd2d2d2);
                    } else {
                        statusText.setText("未读");
                        statusText.setTextColor(0xffe7aaa6);
                    }
                    statusText.setVisibility(View.VISIBLE);
                } else if (msgState == 1) {
                    // 发送中
                    statusText.setVisibility(View.INVISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            } else {
                // The read label is dropped here because the body could not be shown as text.
                messageText.setText(R.string.msg_cannot_show);
                statusText.setVisibility(View.GONE);
            }

            // Long-press is attached to the bubble, so even an unshowable body can still be
            // deleted through the menu.
            messageText.setOnLongClickListener(new MsgLongClickListener(detail));
        }
    }

    /**
     * 文本消息（发自对方）
     */
    private class ReceivedTextHolder extends MessageHolder {
        public TextView timeText;
        public ImageView avatar;
        public TextView messageText;

        public ReceivedTextHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            messageText = (TextView) itemView.findViewById(R.id.text_message);
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            // Received rows show the peer's avatar; sent rows pass headPicUrl instead.
            bindAvatar(detail, partnerAvatarUrl, avatar);
            if (detail.getMsgBody() instanceof MsgBodyPrivateText) {
                bindText((MsgBodyPrivateText) detail.getMsgBody(), messageText);
            } else {
                messageText.setText(R.string.msg_cannot_show);
            }

            messageText.setOnLongClickListener(new MsgLongClickListener(detail));
        }
    }

    /**
     * 图片消息（发自己）
     */
    private class SentImageHolder extends MessageHolder {
        public TextView timeText;
        public ImageView avatar;
        public ImageView sendingIcon;
        public ImageView failIcon;
        public TextView underlinedText;
        public RoundRectFrameLayout imageFrame;
        public ImageView image;
        public TextView statusText;

        public SentImageHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            sendingIcon = (ImageView) itemView.findViewById(R.id.image_sending);
            failIcon = (ImageView) itemView.findViewById(R.id.image_fail);
            underlinedText = (TextView) itemView.findViewById(R.id.text_underlined);
            underlinedText.getPaint().setUnderlineText(true);
            imageFrame = (RoundRectFrameLayout) itemView.findViewById(R.id.frame_image);
            image = (ImageView) itemView.findViewById(R.id.image);
            statusText = (TextView) itemView.findViewById(R.id.text_status);

            // Must run before the first bind, which reads the image bounds that ensurePlaceholder
            // sets.
            ensurePlaceholder();
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            bindAvatar(detail, headPicUrl, avatar);
            bindSendStatus(detail, sendingIcon, failIcon, underlinedText);
            int msgState = detail.msgState;
            // Same receipt rules as sent text rows: state 0 compares msgTime with lastReadTime,
            // state 1 keeps the label's space, and any other state removes it.
            if (msgState == 0) {
                // 消息已到达
                if (DateUtils.compareDate(detail.msgTime, lastReadTime) <= 0) {
                    // 已读
                    statusText.setText("已读");
                    statusText.setTextColor(0xffd2d2d2);
                } else {
                    statusText.setText("未读");
                    statusText.setTextColor(0xffe7aaa6);
                }
                statusText.setVisibility(View.VISIBLE);
            } else if (msgState == 1) {
                // 发送中
                statusText.setVisibility(View.INVISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
            // The cast relies on getItemViewType having given this layout only to
            // MsgBodyPrivateImage bodies. A local path, when set, wins over the remote imageUrl.
            MsgBodyPrivateImage img = (MsgBodyPrivateImage) detail.getMsgBody();
            String imageUrl = img.localImageUrl == null ? img.imageUrl : img.localImageUrl;
            // The computed size is cached on the body, so calcImageSize and any file-bounds decode
            // run once per message rather than on every rebind.
            if (img.smallImageViewSize == null) {
                img.smallImageViewSize = calcImageSize(imageUrl, maxImageSide, maxImageWidth, minImageSide, minImageWidth);
            }
            // Layout params are set before the load so the frame takes its final size at once and
            // centerCrop fills exactly that box.
            image.getLayoutParams().width = img.smallImageViewSize[0];
            image.getLayoutParams().height = img.smallImageViewSize[1];
            // Glide's DiskCacheStrategy.ALL keeps both the source and the transformed image on
            // disk, so scrolling back reuses them.
            activity.getPresenter().load(imageUrl)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.pic_default_nosign)
                    .error(R.drawable.pic_default_nosign)
                    .into(image);
            // The tap opens the remote imageUrl only; see ImageClickListener.
            image.setOnClickListener(new ImageClickListener(detail));
            image.setOnLongClickListener(new MsgLongClickListener(detail));
        }
    }

    /**
     * 图片消息（发自对方）
     */
    private class ReceivedImageHolder extends MessageHolder {
        public TextView timeText;
        public ImageView avatar;
        public RoundRectFrameLayout imageFrame;
        public ImageView image;

        public ReceivedImageHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            image = (ImageView) itemView.findViewById(R.id.image);
            imageFrame = (RoundRectFrameLayout) itemView.findViewById(R.id.frame_image);

            ensurePlaceholder();
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            bindAvatar(detail, partnerAvatarUrl, avatar);
            // No send status or receipt here; otherwise sizing and loading match SentImageHolder.
            MsgBodyPrivateImage img = (MsgBodyPrivateImage) detail.getMsgBody();
            String imageUrl = img.localImageUrl == null ? img.imageUrl : img.localImageUrl;
            if (img.smallImageViewSize == null) {
                img.smallImageViewSize = calcImageSize(imageUrl, maxImageSide, maxImageWidth, minImageSide, minImageWidth);
            }
            image.getLayoutParams().width = img.smallImageViewSize[0];
            image.getLayoutParams().height = img.smallImageViewSize[1];
            activity.getPresenter().load(imageUrl)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.pic_default_nosign)
                    .error(R.drawable.pic_default_nosign)
                    .into(image);
            image.setOnClickListener(new ImageClickListener(detail));
            image.setOnLongClickListener(new MsgLongClickListener(detail));
        }
    }

    /**
     * Bound to the agreed-invite layout. It offers accept and refuse buttons until the body
     * records an action or is disabled.
     */
    class InviteActionHolder extends MessageHolder {
        public TextView timeText;
        public ImageView avatar;
        public TextView agreeText;
        public TextView acceptButton;
        public TextView refuseButton;

        public InviteActionHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            agreeText = (TextView) itemView.findViewById(R.id.text_agree);
            acceptButton = itemView.findViewById(R.id.button_accept);
            refuseButton = itemView.findViewById(R.id.button_refuse);
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            bindAvatar(detail, partnerAvatarUrl, avatar);
            MsgBodyMaskInvite msgBody = (MsgBodyMaskInvite) detail.getMsgBody();
            // Only a body that is not disabled and has currentAction 0 gets fresh listeners.
            // Otherwise the views are disabled, and a disabled view delivers no clicks even if an
            // older listener is still attached.
            if (msgBody.disabled) {
                setActionsEnabled(false);
            } else {
                if (msgBody.currentAction == 0) {
                    acceptButton.setOnClickListener(new InviteAcceptClickListener(this, msgBody, detail));
                    refuseButton.setOnClickListener(new InviteActionClickListener(this, msgBody, detail));
                    setActionsEnabled(true);
                } else {
                    setActionsEnabled(false);
                }
            }
        }

        /**
         * Text and both buttons change enabled state together, so a row is never half active.
         */
        void setActionsEnabled(boolean enabled) {
            agreeText.setEnabled(enabled);
            acceptButton.setEnabled(enabled);
            refuseButton.setEnabled(enabled);
        }
    }

    /**
     * 照片交换请求
     */
    class MaskInviteHolder extends MessageHolder {
        public TextView timeText;
        public TextView digestText;
        public View clickArea;
        public RoundRectFrameLayout imageFrame1;
        public ImageView image1;
        public RoundRectFrameLayout imageFrame2;
        public ImageView image2;
        public RoundRectFrameLayout imageFrame3;
        public ImageView image3;
        public CommonLoadingView loadingView;
        public View loadFailView;
        public TextView retryText;

        public MaskInviteHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            digestText = (TextView) itemView.findViewById(R.id.text_message);
            clickArea = itemView.findViewById(R.id.area_click);

            // Three equal square cells. Example: 1080 px screen at density 3 gives (1080 − 228) /
            // 3 = 284 px per side.
            int itemWidth = (DensityUtils.getScreenWidth(activity) -
                    DensityUtils.dp2px(activity, 76.0F)) / 3;

            imageFrame1 = (RoundRectFrameLayout) itemView.findViewById(R.id.frame_image1);
            imageFrame1.getLayoutParams().width = itemWidth;
            imageFrame1.getLayoutParams().height = itemWidth;
            image1 = (ImageView) itemView.findViewById(R.id.image1);

            imageFrame2 = (RoundRectFrameLayout) itemView.findViewById(R.id.frame_image2);
            imageFrame2.getLayoutParams().width = itemWidth;
            imageFrame2.getLayoutParams().height = itemWidth;
            image2 = (ImageView) itemView.findViewById(R.id.image2);

            imageFrame3 = (RoundRectFrameLayout) itemView.findViewById(R.id.frame_image3);
            imageFrame3.getLayoutParams().width = itemWidth;
            imageFrame3.getLayoutParams().height = itemWidth;
            image3 = (ImageView) itemView.findViewById(R.id.image3);

            loadingView = (CommonLoadingView) itemView.findViewById(R.id.loading_view);
            loadFailView = itemView.findViewById(R.id.group_load_fail);
            retryText = (TextView) itemView.findViewById(R.id.text_retry);
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            MsgBodyMaskInvite msgBody = (MsgBodyMaskInvite) detail.getMsgBody();
            digestText.setText(msgBody.getMsgDigest(activity));
            // photoloadStatus: 0 not loaded, 1 loading, 2 loaded, 3 failed. Moving to 1 before
            // calling loadPhotos means a rebind during the load does not request again. If no
            // listener is set, the status still becomes 1 and the spinner stays. Any other value
            // leaves the views as the last bind left them.
            switch (msgBody.photoloadStatus) {
                case 0:
                    // 未加载：开始加载照片
                    msgBody.photoloadStatus = 1;
                    loadingView.setVisibility(View.VISIBLE);
                    loadFailView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.loadPhotos(detail);
                    }
                    break;
                case 1:
                    if (loadingView.getVisibility() != View.VISIBLE) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    loadFailView.setVisibility(View.GONE);
                    break;
                case 2:
                    loadingView.setVisibility(View.GONE);
                    loadFailView.setVisibility(View.GONE);
                    // Photos are drawn only in state 2, after the listener has filled
                    // msgBody.list.
                    bindInviteImages(msgBody);
                    break;
                case 3:
                    loadFailView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    break;
            }

            // Both listeners are rebuilt on each bind so they point at the current message.
            retryText.setOnClickListener(new MaskInviteClickListener(this, msgBody, detail));
            clickArea.setOnClickListener(new InviteClickListener(detail));
        }

        /**
         * All three frames are hidden first because a recycled row may still show an earlier
         * invite's photos. INVISIBLE keeps the grid spacing. Example: a list of two shows frames 1
         * and 2 and leaves the third cell empty.
         */
        private void bindInviteImages(MsgBodyMaskInvite msgBody) {
            imageFrame1.setVisibility(View.INVISIBLE);
            imageFrame2.setVisibility(View.INVISIBLE);
            imageFrame3.setVisibility(View.INVISIBLE);
            if (msgBody.list != null && msgBody.list.size() > 0) {
                imageFrame1.setVisibility(View.VISIBLE);
                loadImage(image1, msgBody.list.get(0).proportionImageUrl);
                if (msgBody.list.size() > 1) {
                    imageFrame2.setVisibility(View.VISIBLE);
                    loadImage(image2, msgBody.list.get(1).proportionImageUrl);
                }
                if (msgBody.list.size() > 2) {
                    imageFrame3.setVisibility(View.VISIBLE);
                    loadImage(image3, msgBody.list.get(2).proportionImageUrl);
                }
            }
        }

        /**
         * No disk-cache strategy is set here, so the loader's default applies, unlike the chat
         * image rows.
         */
        private void loadImage(ImageView imageView, String avatarUrl) {
            activity.getPresenter().load(avatarUrl)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.pic_default_nosign)
                    .error(R.drawable.pic_default_nosign)
                    .into(imageView);
        }
    }

    /**
     * Bound to the expired-invite layout. It shows the fixed HTML of R.string.label_action with
     * its time, whatever the body holds.
     */
    class NoticeHolder extends MessageHolder {
        public TextView timeText;
        public TextView noticeText;

        public NoticeHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            noticeText = (TextView) itemView.findViewById(R.id.text_message);
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            noticeText.setText(Html.fromHtml(activity.getString(R.string.label_action)));
            // The notice is rebuilt with this holder on each bind.
            noticeText.setOnClickListener(new ActionClickListener(this));
        }
    }

    /**
     * 提示消息
     */
    class TipsHolder extends MessageHolder {
        public TextView timeText;
        public TextView tipText;

        public TipsHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            tipText = (TextView) itemView.findViewById(R.id.text_message);
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            bindTime(position, detail.msgTime, timeText);
            if (detail.getMsgBody() instanceof MsgBodyTips) {
                // Two tip types get fixed clickable HTML. Other tips show their own text and clear
                // the listener, so a recycled row does not keep an earlier tip's click.
                if (MsgType.BeNotRight.equals(detail.msgType)) {
                    tipText.setText(Html.fromHtml(String.format(activity.getString(R.string.spans_bad_impression))));
                    tipText.setOnClickListener(new PrivateMessageClickListener2(this));
                } else if (MsgType.PERFECT_PHOTO_INVITE.equals(detail.msgType)) {
                    tipText.setText(Html.fromHtml(String.format(activity.getString(R.string.interested_header))));
                    tipText.setOnClickListener(new InterestedHeaderClickListener(this));
                } else {
                    tipText.setText(((MsgBodyTips) detail.getMsgBody()).text);
                    tipText.setOnClickListener(null);
                }
            } else if (detail.getMsgBody() instanceof MsgBodyMaskInvite) {
                // Invites that land here show only their digest.
                tipText.setText(detail.getMsgBody().getMsgDigest(activity));
                tipText.setOnClickListener(null);
            }
        }
    }

    /**
     * Shows the peer's profile card. Its data arrives through listener.loadUserCard and is stored
     * on MsgBodyUserCard, and it has no time separator.
     */
    class UserCardHolder extends MessageHolder {
        public View clickArea;
        public ImageView avatar;
        public TextView responseRateText;
        public FlexboxLayout tagsContainer;
        public View experienceContainer;
        public TextView experienceTitle;
        public TextView experienceTime;
        public FlexboxLayout experienceTags;
        public TextView describtionText;
        public CommonLoadingView loadingView;
        public View loadFailView;
        public TextView viewProfileText;

        public UserCardHolder(View itemView) {
            super(itemView);
            clickArea = itemView.findViewById(R.id.area_card);
            avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            responseRateText = (TextView) itemView.findViewById(R.id.text_responserate);
            tagsContainer = (FlexboxLayout) itemView.findViewById(R.id.flexbox_tags);
            experienceContainer = itemView.findViewById(R.id.group_experience);
            experienceTitle = (TextView) itemView.findViewById(R.id.text_title);
            experienceTime = (TextView) itemView.findViewById(R.id.text_ep_time);
            experienceTags = (FlexboxLayout) itemView.findViewById(R.id.flexbox_labels);
            describtionText = (TextView) itemView.findViewById(R.id.text_describ);
            loadingView = (CommonLoadingView) itemView.findViewById(R.id.loading_view);
            // The loading message is set once here because the view keeps it across rebinds.
            loadingView.setMsg(R.string.get_user_info);
            loadFailView = itemView.findViewById(R.id.group_load_fail);
            viewProfileText = (TextView) itemView.findViewById(R.id.text_retry);
            viewProfileText.getPaint().setUnderlineText(true);
        }

        @Override
        public void bind(int position) {
            MsgDetail detail = msgList.get(position);
            MsgBodyUserCard msgBody = (MsgBodyUserCard) detail.getMsgBody();
            // loadStatus follows the same 0 to 3 cycle as the invite photos. After a successful
            // load the response rate is requested once: responseRateLoading is set only when a
            // listener exists, so without one a later bind tries again.
            switch (msgBody.loadStatus) {
                case 0:
                    // 未加载：开始加载名片
                    msgBody.loadStatus = 1;
                    loadingView.setVisibility(View.VISIBLE);
                    loadFailView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.loadUserCard(detail);
                    }
                    break;
                case 1:
                    if (loadingView.getVisibility() != View.VISIBLE) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    loadFailView.setVisibility(View.GONE);
                    break;
                case 2:
                    loadingView.setVisibility(View.GONE);
                    loadFailView.setVisibility(View.GONE);
                    bindCard(msgBody);
                    if (msgBody.responseRate == null) {
                        if (!msgBody.responseRateLoading) {
                            if (listener != null) {
                                msgBody.responseRateLoading = true;
                                listener.loadResponseRate(detail);
                            }
                        }
                    }
                    break;
                case 3:
                    loadFailView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    break;
            }
            // The link and the card area are rebuilt with the current body on each bind.
            viewProfileText.setOnClickListener(new UserCardLoadClickListener(this, msgBody, detail));
            clickArea.setOnClickListener(new UserCardOpenClickListener(this, msgBody));
        }

        /**
         * The avatar comes from the adapter's partnerAvatarUrl, not from the card body.
         */
        private void bindCard(MsgBodyUserCard msgBody) {
            activity.getPresenter().load(partnerAvatarUrl)
                    .dontAnimate()
                    .circleCrop()
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .into(avatar);
            // A missing rate shows "100". Otherwise the rate is treated as a fraction: 0.875 shows
            // "87.5" and 0.5 shows "50", because the "0.#" pattern drops a zero decimal.
            if (msgBody.responseRate == null) {
                responseRateText.setText("100");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.#");
                responseRateText.setText(decimalFormat.format(msgBody.responseRate.floatValue() * 100.0F));
            }

            renderTags(msgBody);
            if (msgBody.experience == null) {
                experienceContainer.setVisibility(View.GONE);
            } else {
                experienceContainer.setVisibility(View.VISIBLE);
                // The title is "epTypeName  ·  whereText", or just epTypeName when the place text
                // is empty.
                String whereText = msgBody.experience.getWhereText();
                experienceTitle.setText(StringUtils.isEmpty(whereText) ? msgBody.experience.epTypeName :
                        (msgBody.experience.epTypeName + "  ·  " + whereText));
                experienceTime.setText(msgBody.experience.getTimeText(activity));
                renderExperienceTags(msgBody.experience);
                if (StringUtils.isEmpty(msgBody.experience.describtion)) {
                    describtionText.setVisibility(View.GONE);
                } else {
                    describtionText.setVisibility(View.VISIBLE);
                    describtionText.setText(msgBody.experience.describtion);
                }
            }
        }

        /**
         * Labels come from userInfoList split on "##", and at most the first three are shown.
         * Example: "a##b##c##d" shows a, b and c, each after the first padded 14 dp on the left.
         * "####" splits to an empty array, so the container is hidden.
         */
        private void renderTags(MsgBodyUserCard msgBody) {
            // Views are cleared first because a recycled card may hold an earlier card's labels.
            tagsContainer.removeAllViews();
            if (msgBody.userInfoList == null) {
                tagsContainer.setVisibility(View.GONE);
                return;
            }
            List<String> labels = Arrays.asList(msgBody.userInfoList.split("##"));
            if (labels.size() == 0) {
                tagsContainer.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < labels.size(); i++) {
                if (i > 2) {
                    break;
                }
                TextView textView = new TextView(activity);
                textView.setTextColor(0xff8f8f8f);
                textView.setTextSize(13);
                textView.getPaint().setFakeBoldText(true);
                if (i > 0) {
                    textView.setPadding(DensityUtils.dp2px(activity, 14.0F), 0, 0, 0);
                }
                textView.setText(labels.get(i));
                tagsContainer.addView(textView, new FlexboxLayout.MarginLayoutParams(FlexboxLayout.MarginLayoutParams.WRAP_CONTENT, FlexboxLayout.MarginLayoutParams.WRAP_CONTENT));
            }
            tagsContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Love-type experiences list their love names, work experiences list the non-empty
         * professional and companyName, and any other type adds no labels. An empty result hides
         * the container.
         */
        private void renderExperienceTags(Experience experience) {
            experienceTags.removeAllViews();
            List<String> labels = new ArrayList<>();
            if (Experience.EPTYPE_LOVE.equals(experience.epTypeId)) {
                ArrayList<GetLoveTypeRes.DataBean> loveTypeList = experience.getLoveTypeList();
                if (loveTypeList != null && loveTypeList.size() > 0) {
                    for (GetLoveTypeRes.DataBean loveType : loveTypeList) {
                        labels.add(loveType.loveName);
                    }
                }
            } else if (Experience.EPTYPE_WORK.equals(experience.epTypeId)) {
                if (StringUtils.isNotEmpty(experience.professional)) {
                    labels.add(experience.professional);
                }
                if (StringUtils.isNotEmpty(experience.companyName)) {
                    labels.add(experience.companyName);
                }
            }
            if (labels.size() == 0) {
                experienceTags.setVisibility(View.GONE);
                return;
            }

            for (String label : labels) {
                // Inflated without a parent; the layout params passed to addView size each label.
                View view = LayoutInflater.from(activity).inflate(R.layout.label_bg_white, null);
                ((TextView) view.findViewById(R.id.tv_label)).setText(label);
                experienceTags.addView(view, new FlexboxLayout.MarginLayoutParams(FlexboxLayout.MarginLayoutParams.WRAP_CONTENT, FlexboxLayout.MarginLayoutParams.WRAP_CONTENT));
            }
            experienceTags.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog gets a SharePermissionRequester built on this adapter and a fixed source string.
     */
    void showPhotoInviteDialog() {
        PhotoActionDialog dialog = new PhotoActionDialog(activity, new SharePermissionRequester(this), "私信收到照片添加邀请");
        dialog.show();
    }

    /**
     * Emoji parsing is cached on the body through a WeakReference, so it re-parses only after the
     * cached text has been collected. When parsing returns null, isNormalTextContainsEmoji is
     * cleared, so later binds show plain text without trying again.
     */
    private void bindText(MsgBodyPrivateText msgBody, TextView messageText) {
        if (msgBody.isNormalTextContainsEmoji) {
            if (msgBody.normalTextSpannableStr == null || msgBody.normalTextSpannableStr.get() == null) {
                msgBody.normalTextSpannableStr = new WeakReference<>(Emoji.parseTextWithGif(activity, msgBody.text, messageText));
                if (msgBody.normalTextSpannableStr.get() == null) {
                    msgBody.isNormalTextContainsEmoji = false;
                    messageText.setText(msgBody.text);
                } else {
                    messageText.setText(msgBody.normalTextSpannableStr.get());
                }
            } else {
                messageText.setText(msgBody.normalTextSpannableStr.get());
            }
        } else {
            messageText.setText(msgBody.text);
        }
    }

    /**
     * Fits an image into a box whose width lies in [minSide, maxSide] and whose height lies in
     * [minWidth, maxWidth]. Any exception, such as a null path or a remote URL without "x",
     * returns maxSide by maxWidth.
     */
    private int[] calcImageSize(String localPath, float maxSide, float maxWidth, float minSide, float minWidth) {
        try {
            float initialWidth;
            float initialHeight;
            // A path starting with "/" is a file: inJustDecodeBounds reads only its dimensions
            // without allocating pixels. Any other string is parsed from the text after its last
            // "?" as "WxH". Example: "…?600x800" gives 600 and 800.
            if (localPath.startsWith("/")) {
                File file = new File(localPath);
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), op);
                initialWidth = op.outWidth;
                initialHeight = op.outHeight;
            } else {
                localPath = localPath.substring(localPath.lastIndexOf("?") + 1);
                initialWidth = NumberUtils.parseIntOrZero(localPath.substring(0, localPath.indexOf("x")));
                initialHeight = NumberUtils.parseIntOrZero(localPath.substring(localPath.indexOf("x") + 1));
            }
            // Source pixels are scaled by screen width / 750. Example: on a 1080 px screen the
            // scale is 1.44, so 600x800 becomes 864x1152.
            float fixWidth = DensityUtils.getScreenWidth(activity);
            float zoomoutScale = fixWidth / 750f;
            float width = initialWidth * zoomoutScale;
            float height = initialHeight * zoomoutScale;
            // Both sides below the minimum. Example: 72x28.8 has a ratio of 2.5, above minSide /
            // minWidth = 1, so width becomes 120 × 72 / 28.8 = 300 (under maxSide) and height is
            // set to 120, giving 300x120.
            if (height < minWidth) {
                if (width < minSide) {
                    if (width / height > minSide / minWidth) {
                        height = minWidth * width / height;
                        if (height < maxSide) {
                            width = height;
                        } else {
                            width = maxSide;
                        }
                        height = minWidth;
                    } else {
                        height = minSide * height / width;
                        width = minSide;
                        if (!(height < maxWidth)) {
                            height = maxWidth;
                        }
                    }
                } else {
                    // 竖短+横长
                    height = minWidth * width / height;
                    // Short but wide. Example: 864x72 gives 120 × 864 / 72 = 1440, which is capped
                    // to maxSide 705, and the height is set to 120, giving 705x120.
                    if (height < maxSide) {
                        width = height;
                    } else {
                        width = maxSide;
                    }
                    height = minWidth;
                }
            } else {
                if (width < minSide) {
                    // 横短+竖长
                    height = minSide * height / width;
                    // Narrow but tall: width rises to minSide and the height scales with it, then
                    // is capped at maxWidth.
                    width = minSide;
                    if (!(height < maxWidth)) {
                        height = maxWidth;
                    }
                } else {
                    if (width > maxSide) {
                        // 横长
                        height = maxSide * height / width;
                        // Wider than maxSide. Example: 864x1152 rescales to 705 × 1152 / 864 =
                        // 940, which is over the 705 cap, so the result is 705x705. A rescaled
                        // height under the floor becomes minWidth instead.
                        if (height < minWidth) {
                            width = maxSide;
                            height = minWidth;
                        } else {
                            if (height > maxWidth) {
                                width = maxSide;
                                height = maxWidth;
                            } else {
                                width = maxSide;
                            }
                        }
                    } else {
                        // Already within the width range, so only the height is capped.
                        if (!(height < maxWidth)) {
                            height = maxWidth;
                        }
                    }
                }
            }

            // Fractions are truncated by the int casts.
            return new int[]{(int) width, (int) height};
        } catch (Exception e) {
            return new int[]{(int) maxSide, (int) maxWidth};
        }
    }

    private void bindTime(int msgIndex, String timeStr, TextView timeText) {
        // A time label shows on the first row, or when this message is more than 60 000 ms after
        // the previous one by DateUtils.diffMillis. Example: 45 s after hides the label and 90 s
        // after shows it.
        if (msgIndex == 0 || DateUtils.diffMillis(timeStr, msgList.get(msgIndex - 1).msgTime) > 60 * 1000) {
            timeText.setText(DateUtils.formatChatTime(activity, timeStr, lastRefreshTime));
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Used for both own and peer avatars. The click listener opens detail.fromUserId, the sender,
     * whichever avatar is shown.
     */
    private void bindAvatar(MsgDetail detail, String avatarUrl, ImageView avatar) {
        activity.getPresenter().load(avatarUrl)
                .dontAnimate()
                .circleCrop()
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(avatar);
        avatar.setOnClickListener(new AvatarClickListener(detail));
    }

    /**
     * State 4 shows the underlined text with a resend listener. State 1 shows failIcon spinning
     * and hides the others. State 2 shows sendingIcon with a cancel listener. Every other state
     * hides all three.
     */
    private void bindSendStatus(MsgDetail msg, View sendingIcon, ImageView failIcon, TextView underline) {
        int msgState = msg.msgState;
        if (msgState == 4) {
            // Animations are cleared before hiding because a recycled row may still be spinning
            // from an earlier state-1 message.
            failIcon.clearAnimation();
            failIcon.setVisibility(View.GONE);
            sendingIcon.setVisibility(View.GONE);
            underline.setOnClickListener(new ResendClickListener(msg));
            underline.setVisibility(View.VISIBLE);
        } else if (msgState == 1) {
            // 发送中
            sendingIcon.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
            startRotate(failIcon);
            underline.setVisibility(View.GONE);
        } else if (msgState == 2) {
            // 发送失败
            failIcon.clearAnimation();
            failIcon.setVisibility(View.GONE);
            sendingIcon.setVisibility(View.VISIBLE);
            sendingIcon.setOnClickListener(new CancelClickListener(msg));
            underline.setVisibility(View.GONE);
        } else {
            failIcon.clearAnimation();
            failIcon.setVisibility(View.GONE);
            sendingIcon.setVisibility(View.GONE);
            underline.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing first keeps repeated binds from stacking animations. The icon turns about its
     * centre once every 720 ms at a constant speed, and a repeat count of -1 makes it run until
     * cleared.
     */
    private void startRotate(ImageView failIcon) {
        failIcon.clearAnimation();
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(linearInterpolator);
        rotate.setDuration(720);
        rotate.setRepeatCount(-1);
        failIcon.startAnimation(rotate);
    }

    /**
     * Callbacks the adapter cannot perform itself. Load results are shown only after the listener
     * writes them into the message body and a later bind reads them.
     */
    public interface MsgActionListener {
        void loadResponseRate(MsgDetail msgDetail);

        void loadUserCard(MsgDetail msgDetail);

        void loadPhotos(MsgDetail msgDetail);

        /** A failed message is sent again. */
        void resend(MsgDetail msgDetail);

        /** The message is deleted from the chat and the store. */
        void cancel(MsgDetail msgDetail);

        void acceptInvite(MsgDetail msgDetail);

        void refuseInvite(MsgDetail msgDetail);

        /** The "complete your photos" notice of an invite the peer could not open. */
        void onAction();
    }

    /**
     * The listener field is read at click time, so a listener set after binding still receives the
     * call.
     */
    private class ResendClickListener implements View.OnClickListener {
        private MsgDetail detail;

        public ResendClickListener(MsgDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.resend(detail);
            }
        }
    }

    /**
     * Deletes the message; the long-press menu's delete uses this same listener.cancel path.
     */
    private class CancelClickListener implements View.OnClickListener {
        private MsgDetail detail;

        public CancelClickListener(MsgDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.cancel(detail);
            }
        }
    }

    private class AvatarClickListener implements View.OnClickListener {
        private MsgDetail detail;

        public AvatarClickListener(MsgDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing when the sender id is missing.
            if (detail != null && detail.fromUserId != null) {
                UserHomePageActivity.startHomePage(activity, "私信头像", detail.fromUserId);
            }
        }
    }

    private class ImageClickListener implements View.OnClickListener {
        MsgDetail msgDetail;

        public ImageClickListener(MsgDetail msgDetail) {
            this.msgDetail = msgDetail;
        }

        @Override
        public void onClick(View v) {
            // Only the remote imageUrl is opened, so an image with only a local path does nothing
            // on tap.
            if (msgDetail.getMsgBody() instanceof MsgBodyPrivateImage) {
                MsgBodyPrivateImage imgBody = (MsgBodyPrivateImage) msgDetail.getMsgBody();
                if (StringUtils.isNotEmpty(imgBody.imageUrl)) {
                    SingleLargePictureActivity.start(activity, imgBody.imageUrl, null, true);
                }
            }
        }
    }

    private class InviteClickListener implements View.OnClickListener {
        MsgDetail detail;

        public InviteClickListener(MsgDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            if (detail.getMsgBody() instanceof MsgBodyMaskInvite) {
                MsgBodyMaskInvite msgBody = (MsgBodyMaskInvite) detail.getMsgBody();
                // Opens the peer's photo pages at index 0 with the invite's photos and its
                // inviteStatus, and only once photos have loaded into list.
                if (msgBody.list != null && msgBody.list.size() > 0) {
                    UserPhotosActivity.start(activity, userId, nickname, partnerAvatarUrl, msgBody.list, 0, msgBody.inviteStatus);
                }
            }
        }
    }

    class MsgLongClickListener implements View.OnLongClickListener {
        MsgDetail detail;

        public MsgLongClickListener(MsgDetail detail) {
            this.detail = detail;
        }

        @Override
        public boolean onLongClick(View v) {
            // A new menu is built on each long press and replaces menuPopup, so dismissMenu closes
            // the most recent one. The copied-text tip is set only for text bodies.
            menuPopup = new MessagePopupMenu(activity, new PresenterCallbackAdapter(this));
            if (detail.getMsgBody() instanceof MsgBodyPrivateText) {
                menuPopup.setTipText(activity.getString(R.string.msg_content_copied));
            }
            menuPopup.showAt(v, 2);
            // Returning true consumes the press, so no click fires when the finger lifts.
            return true;
        }

        void delete() {
            if (listener != null) {
                listener.cancel(detail);
            }
        }

        /**
         * Copies the raw text rather than the emoji spans, under the label "text"; for other
         * bodies it does nothing.
         */
        void copyText() {
            if (detail.getMsgBody() instanceof MsgBodyPrivateText) {
                MsgBodyPrivateText msgBody = (MsgBodyPrivateText) detail.getMsgBody();
                ClipboardManager cm = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", msgBody.text);
                cm.setPrimaryClip(clipData);
            }
        }
    }
}
