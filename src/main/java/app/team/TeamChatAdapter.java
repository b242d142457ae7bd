/*
 * Renders a team chat as a RecyclerView list, one row per TeamMsgDetail in the shared messages
 * list. getItemViewType picks a row layout from the message body type and from whether the sender
 * is the current user, and onCreateViewHolder inflates that layout and wraps it in the matching
 * holder. Each holder's bind reads its message by position and calls shared helpers for the time
 * header, avatar, send state and emoji text. Click and long-click listeners keep a reference to
 * the message they were bound with and forward actions to the OnItemActionListener or open screens
 * and dialogs. Image sizes are computed once per message body and stored on it.
 */
package app.team;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.common.view.RoundRectFrameLayout;
import com.zalnotia.meeu.entity.msg.Emoji;
import com.zalnotia.meeu.entity.msg.MsgBody;
import com.zalnotia.meeu.entity.msg.MsgBodyAtMe;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamImage;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamNewUserCard;
import com.zalnotia.meeu.entity.msg.MsgBodyTeamText;
import com.zalnotia.meeu.entity.msg.MsgBodyTips;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.entity.msg.MsgType;
import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.news.SingleLargePictureActivity;
import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppConstants;
import app.home.presenter.ReportDialog;
import app.dating.ui.MessagePopupMenu;
import app.dating.ui.TeamMsgActionDialog;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberUtils;
import app.util.PrefUtils;
import app.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TeamChatAdapter extends RecyclerView.Adapter<TeamChatAdapter.MessageViewHolder> {

    /**
     * Each view type is a layout resource id, so onCreateViewHolder can pass the type straight to
     * the inflater; all seven values must stay distinct for the holder lookup to work.
     */
    public final int TYPE_TIPS = R.layout.item_tips;
    public final int TYPE_TEXT_OTHER = R.layout.item_text_other;
    public final int TYPE_TEXT_SELF = R.layout.item_text_self;
    public final int TYPE_IMAGE_OTHER = R.layout.item_team_image_other;
    public final int TYPE_IMAGE_SELF = R.layout.item_team_image_self;
    public final int TYPE_CARD_SELF = R.layout.item_card_team_right;
    public final int TYPE_CARD_OTHER = R.layout.item_card_team_left;

    /**
     * The hosting screen supplies the context for inflation, preferences, dialogs and screen
     * metrics, plus the image request manager used by every bind.
     */
    public TeamChatActivity activity;
    public ReportDialog dialog;
    /**
     * Stored as given, with no copy, so whoever owns this list must call a notify method such as
     * refresh() after changing it. Positions index straight into it.
     */
    public List<TeamMsgDetail> messages;
    public OnItemActionListener listener;
    /**
     * The current user's avatar URL, read from preferences. Self text and self image rows show
     * this instead of the URL carried on the message.
     */
    public String headPicUrl;
    /**
     * Reference time handed to DateUtils.formatChatTime for every time header. Only the
     * constructor and refresh() update it, so relative labels stay fixed between refreshes.
     */
    public long lastRefreshTime;

    /**
     * Callbacks from rows to the owner: a resend tap on a failed message, a long press on another
     * user's avatar, and an item click. Every call site checks for null first, so leaving it unset
     * only drops the events.
     */
    public interface OnItemActionListener {
        void onResend(TeamMsgDetail detail);

        void onMessageLongClick(TeamMsgDetail detail);

        void onItemClick(TeamMsgDetail detail);
    }

    /**
     * Dismissed by dismissPopup only when it is non-null and currently showing.
     */
    public MessagePopupMenu popup;

    /**
     * Both the avatar URL and the reference time are captured here, so rows bound before any
     * refresh() use these values.
     */
    public TeamChatAdapter(TeamChatActivity activity, List<TeamMsgDetail> messages) {
        this.activity = activity;
        this.messages = messages;
        this.headPicUrl = PrefUtils.getSavedString(activity, "HeadPicUrl");
        this.lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public int getItemViewType(int position) {

        // The sender test compares user ids with Objects.equals, so a null fromUserId counts as
        // another user unless AppConstants.userId is also null.
        TeamMsgDetail detail = messages.get(position);

        boolean isOther = !Objects.equals(detail.fromUserId, AppConstants.userId);
        MsgBody msgBody = detail.getMsgBody();
        // At-me bodies share the text layouts with plain team text. Tips rows have no self or
        // other variant. An unrecognised body falls through to a text layout, and the text holders
        // then show the R.string.teamMessage placeholder for it.
        if (msgBody instanceof MsgBodyTeamText || msgBody instanceof MsgBodyAtMe) {
            return isOther ? TYPE_TEXT_OTHER : TYPE_TEXT_SELF;
        } else if (msgBody instanceof MsgBodyTeamImage) {
            return isOther ? TYPE_IMAGE_OTHER : TYPE_IMAGE_SELF;
        } else if (msgBody instanceof MsgBodyTips) {
            return TYPE_TIPS;
        } else if (msgBody instanceof MsgBodyTeamNewUserCard) {
            return isOther ? TYPE_CARD_OTHER : TYPE_CARD_SELF;
        }
        return isOther ? TYPE_TEXT_OTHER : TYPE_TEXT_SELF;
    }

    /**
     * Call after the saved avatar changes or when relative times should be recomputed.
     * notifyDataSetChanged rebinds every visible row, so all time headers are reformatted against
     * the new reference time.
     */
    public void refresh() {
        headPicUrl = PrefUtils.getSavedString(activity, "HeadPicUrl");
        lastRefreshTime = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }


    /**
     * The dialog is built once and reused. The reported user id is set on every call, so each
     * report names the user it was opened for.
     */
    public final void showDialog(Long messageId) {
        // The report dialog is created lazily on the first call and then kept on the adapter, so
        // later calls reuse the same instance with its ChatPanelCallback.
        if (dialog == null) {
            dialog = new ReportDialog(activity, 2, new ChatPanelCallback(this));
        }
        dialog.setReportUserId(messageId);
        dialog.show();
    }


    /**
     * Each call adds a new full-screen ResultAnimView on top of the window's decor view, which is
     * cast to FrameLayout. The view is handed with this adapter to ResultAnimRemoveCallback as its
     * listener.
     */
    public final void showResultAnimation() {
        final ResultAnimView resultAnim = new ResultAnimView(activity);
        resultAnim.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) activity.getWindow().getDecorView()).addView(resultAnim);

        resultAnim.setText(R.string.send_success);
        resultAnim.setListener(new ResultAnimRemoveCallback(this, resultAnim));
        resultAnim.setVisibility(View.VISIBLE);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so the view is inflated before the holder
        // class is chosen. Passing attachToRoot false lets the RecyclerView attach it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        MessageViewHolder holder = null;
        if (viewType == TYPE_TEXT_OTHER) {
            holder = new TextOtherViewHolder(view);
        } else if (viewType == TYPE_TEXT_SELF) {
            holder = new TextSelfViewHolder(view);
        } else if (viewType == TYPE_IMAGE_SELF) {
            holder = new ImageSelfViewHolder(view);
        } else if (viewType == TYPE_IMAGE_OTHER) {
            holder = new ImageOtherViewHolder(view);
        } else if (viewType == TYPE_TIPS) {
            holder = new TipsViewHolder(view);
        } else if (viewType == TYPE_CARD_SELF) {
            holder = new CardSelfViewHolder(view);
        } else if (viewType == TYPE_CARD_OTHER) {
            holder = new CardOtherViewHolder(view);
        }else {
            holder = new TextOtherViewHolder(view);
        }
        holder.setIsRecyclable(true);
        return holder;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Every holder implements bind(position) and reads its own message from the list, so a new
        // row type only needs a holder class plus branches here and in getItemViewType.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Base holder for every row. Subclasses find their child views once in the constructor and
     * rebind them on each bind call, so any view whose state changes per message must be reset on
     * every path through bind.
     */
    abstract class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    private class TipsViewHolder extends MessageViewHolder {
        public TextView timeView;
        public TextView contentView;

        public TipsViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time_text_view);
            contentView = (TextView) itemView.findViewById(R.id.content_text_view);

        }

        @Override
        public void bind(int position) {
            MsgDetail detail = messages.get(position);
            // Tips rows also take part in the one-minute time grouping handled by bindTime.
            bindTime(position, detail.msgTime, timeView);
            if (detail.getMsgBody() instanceof MsgBodyTips) {
                // Each msgType branch shows the tips body's text, and the text is set only when
                // the body really is a MsgBodyTips.
                if (MsgType.TEAM_NEW_MSG_SPLIT_LINE.equals(detail.msgType)) {
                    contentView.setText(((MsgBodyTips) detail.getMsgBody()).text);
                } else if (MsgType.TEAM_KICK_OUT.equals(detail.msgType)) {
                    contentView.setText(((MsgBodyTips) detail.getMsgBody()).text);
                } else {
                    contentView.setText(((MsgBodyTips) detail.getMsgBody()).text);
                }
            }
        }
    }

    private class TextOtherViewHolder extends MessageViewHolder {

        public ImageView avatarView;
        public TextView timeView;
        public TextView nameView;
        public TextView textView;

        public TextOtherViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time_text_view);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
            nameView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            textView = (TextView) itemView.findViewById(R.id.content_text_view);
        }

        @Override
        public void bind(int position) {
            TeamMsgDetail detail = messages.get(position);
            nameView.setText(detail.fromUserName);
            bindTime(position, detail.msgTime, timeView);
            bindHeadPic(detail, detail.fromUserHeadPic, avatarView);

            if (detail.getMsgBody() instanceof MsgBodyTeamText) {
                bindText((MsgBodyTeamText) detail.getMsgBody(), textView);
            } else if (detail.getMsgBody() instanceof MsgBodyAtMe) {
                bindAtMeText((MsgBodyAtMe) detail.getMsgBody(), textView);
            } else {
                textView.setText(R.string.teamMessage);
            }
            // The long-press listener on the text bubble returns true without acting, so the press
            // is consumed and goes no further. The message it holds is not read.
            textView.setOnLongClickListener(new ConsumeLongClickListener(detail));


        }
    }

    private class ConsumeLongClickListener implements View.OnLongClickListener {
        public TeamMsgDetail detail;

        public ConsumeLongClickListener(TeamMsgDetail detail) {
            this.detail = detail;
        }

        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }

    /**
     * Emoji parsing is costly, so the parsed SpannableString is cached on the body behind a
     * WeakReference. When the reference has been cleared the text is parsed again. If parsing
     * returns null, the flag on the body is cleared so later binds skip parsing and show the plain
     * text straight away.
     */
    public final void bindText(MsgBodyTeamText textBody, TextView textView) {
        if (textBody.isNormalTextContainsEmoji) {
            if (textBody.normalTextSpannableStr != null && textBody.normalTextSpannableStr.get() != null) {
                textView.setText(textBody.normalTextSpannableStr.get());
            } else {
                // A null text is parsed as an empty string, but the fallback paths below still set
                // the raw, possibly null, text.
                String text = textBody.text == null ? "" : textBody.text;
                textBody.normalTextSpannableStr = new WeakReference<SpannableString>(
                        Emoji.parseTextWithGif(activity, text, textView));
                if (textBody.normalTextSpannableStr.get() == null) {
                    textBody.isNormalTextContainsEmoji = false;//如果解析失败告诉界面外部，此条消息不包含表情
                    textView.setText(textBody.text);
                } else {
                    textView.setText(textBody.normalTextSpannableStr.get());
                }
            }
        } else {
            textView.setText(textBody.text);
        }
    }

    private class TextSelfViewHolder extends MessageViewHolder {

        public ImageView avatarView;
        public TextView timeView;
        public ImageView leftIconView;
        public ImageView rightIconView;
        public TextView textView;

        public TextSelfViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time_text_view);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
            leftIconView = (ImageView) itemView.findViewById(R.id.left_icon_image_view);
            rightIconView = (ImageView) itemView.findViewById(R.id.right_icon_image_view);
            textView = (TextView) itemView.findViewById(R.id.content_text_view);
        }

        @Override
        public void bind(int position) {
            TeamMsgDetail detail = messages.get(position);
            bindTime(position, detail.msgTime, timeView);
            // Self rows take the avatar from preferences (headPicUrl), not from the message, so a
            // changed avatar appears after refresh().
            bindHeadPic(detail, headPicUrl, avatarView);

            // The left icon acts as the resend button and the right icon as the spinner.
            // bindSendState sets the visibility of both on every call, so recycled rows never keep
            // a stale state.
            bindSendState(detail, leftIconView, rightIconView);

            if (detail.getMsgBody() instanceof MsgBodyTeamText) {
                bindText((MsgBodyTeamText) detail.getMsgBody(), textView);
            } else if (detail.getMsgBody() instanceof MsgBodyAtMe) {
                bindAtMeText((MsgBodyAtMe) detail.getMsgBody(), textView);
            } else {
                textView.setText(R.string.teamMessage);
            }
            textView.setOnLongClickListener(new ConsumeLongClickListener(detail));
        }
    }

    /**
     * Works the same way as bindText, but on an at-me body: the parsed text is cached weakly on
     * the body, and the emoji flag is cleared when parsing returns null.
     */
    public final void bindAtMeText(MsgBodyAtMe msdBody, TextView textView) {
        if (msdBody.isNormalTextContainsEmoji) {
            if (msdBody.normalTextSpannableStr != null && msdBody.normalTextSpannableStr.get() != null) {
                textView.setText(msdBody.normalTextSpannableStr.get());
            } else {
                String text = msdBody.text == null ? "" : msdBody.text;
                msdBody.normalTextSpannableStr = new WeakReference<SpannableString>(
                        Emoji.parseTextWithGif(activity, text, textView));
                if (msdBody.normalTextSpannableStr.get() == null) {
                    msdBody.isNormalTextContainsEmoji = false;//如果解析失败告诉界面外部，此条消息不包含表情
                    textView.setText(msdBody.text);
                } else {
                    textView.setText(msdBody.normalTextSpannableStr.get());
                }
            }
        } else {
            textView.setText(msdBody.text);
        }

    }

    private class ImageSelfViewHolder extends MessageViewHolder {

        public ImageView avatarView;
        public ImageView leftImageView;
        public ImageView rightImageView;
        public TextView timeView;
        public RoundRectFrameLayout imageFrame;
        public ImageView imageView;

        public ImageSelfViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time_text_view);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
            leftImageView = (ImageView) itemView.findViewById(R.id.left_icon_image_view);
            rightImageView = (ImageView) itemView.findViewById(R.id.right_icon_image_view);
            imageFrame = (RoundRectFrameLayout) itemView.findViewById(R.id.image_frame);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);

            // initSizes is guarded by placeholderDrawable, so only the first image holder created
            // computes the shared size fields. Later holders reuse those values.
            initSizes();
        }

        @Override
        public void bind(int position) {
            TeamMsgDetail detail = messages.get(position);
            bindTime(position, detail.msgTime, timeView);
            bindHeadPic(detail, headPicUrl, avatarView);
            bindSendState(detail, leftImageView, rightImageView);
            // The cast assumes getItemViewType chose this holder because the body is a
            // MsgBodyTeamImage.
            MsgBodyTeamImage imgBody = (MsgBodyTeamImage) detail.getMsgBody();
            // A local path, if present, takes precedence over the remote URL, so the image being
            // sent shows from the device before an upload URL exists.
            String imageUrl = imgBody.localImageUrl != null ? imgBody.localImageUrl : imgBody.imageUrl;

            // The computed size is stored on the message body, so each image is measured once.
            // Later binds and recycled holders reuse it without decoding the file or parsing the
            // URL again.
            if (imgBody.smallImageViewSize == null) {
                imgBody.smallImageViewSize = measureImage(imageUrl,
                        contentWidth, maxWidth, minWidth, minHeight);
            }

            // Width and height are written directly into the existing layout params before the
            // load starts, so the view has its final size while the placeholder shows. centerCrop
            // then fills that box.
            imageView.getLayoutParams().width = imgBody.smallImageViewSize[0];
            imageView.getLayoutParams().height = imgBody.smallImageViewSize[1];

            activity.getRequestManager().load(imageUrl).dontAnimate().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_big_ic).error(R.drawable.load_big_ic)
                    .into(imageView);

            imageView.setOnClickListener(new ImageClickListener(detail));
        }
    }

    /**
     * The first row always shows its time. Every later row shows its time only when
     * DateUtils.diffMillis(current, previous) is more than 60 000 ms. For example, with the
     * previous message at 10:00:00, a message at 10:00:45 hides its header and one at 10:01:30
     * shows it.
     */
    public final void bindTime(int position, String timestamp, TextView timeView) {
        if (position == 0) {
            timeView.setText(DateUtils.formatChatTime(activity, timestamp, lastRefreshTime));
            timeView.setVisibility(View.VISIBLE);
        } else {
            // Depends on the list order of messages: the row above is taken as position - 1, so
            // inserting or removing items without rebinding neighbours can leave headers out of
            // date.
            long diff = DateUtils.diffMillis(
                    timestamp,
                    messages.get(position - 1).msgTime);

            if (diff > 60 * 1000) {
                timeView.setText(DateUtils.formatChatTime(activity, timestamp, lastRefreshTime));
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
    }

    private class ImageOtherViewHolder extends MessageViewHolder {

        public ImageView avatarView;
        public TextView timeView;
        public TextView nameView;

        public RoundRectFrameLayout imageFrame;
        public ImageView imageView;

        public ImageOtherViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time_text_view);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
            nameView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            imageFrame = (RoundRectFrameLayout) itemView.findViewById(R.id.image_frame);

            initSizes();
        }

        @Override
        public void bind(int position) {
            TeamMsgDetail detail = messages.get(position);
            nameView.setText(detail.fromUserName);
            bindTime(position, detail.msgTime, timeView);
            bindHeadPic(detail, detail.fromUserHeadPic, avatarView);

            MsgBodyTeamImage imgBody = (MsgBodyTeamImage) detail.getMsgBody();
            // Same local-first choice as for self images. Other users' images normally carry only
            // the remote URL.
            String imageUrl = imgBody.localImageUrl != null ? imgBody.localImageUrl : imgBody.imageUrl;

            if (imgBody.smallImageViewSize == null) {
                imgBody.smallImageViewSize = measureImage(imageUrl,
                        contentWidth, maxWidth, minWidth, minHeight);
            }

            imageView.getLayoutParams().width = imgBody.smallImageViewSize[0];
            imageView.getLayoutParams().height = imgBody.smallImageViewSize[1];

            activity.getRequestManager().load(imageUrl).dontAnimate().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_big_ic).error(R.drawable.load_big_ic)
                    .into(imageView);

            imageView.setOnClickListener(new ImageClickListener(detail));
        }
    }

    private class ImageClickListener implements View.OnClickListener {

        public TeamMsgDetail detail;

        public ImageClickListener(TeamMsgDetail detail) {
            this.detail = detail;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Only the remote imageUrl opens the full-size viewer. While an image has only a local
            // path, for example during sending, a tap does nothing beyond the click tracking call.
            if (detail.getMsgBody() instanceof MsgBodyTeamImage) {
                MsgBodyTeamImage imageBody = (MsgBodyTeamImage) detail.getMsgBody();
                if (StringUtils.isNotEmpty(imageBody.imageUrl)) {
                    SingleLargePictureActivity.start(activity, imageBody.imageUrl, null, true);
                }
            }
            // The tracking helper runs after the click is handled, whether or not the viewer
            // opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Content width is the screen width minus 125 dp. The same value is used as the maximum, and
     * 40 dp as both minimum sides. The placeholder drawable gets square bounds of half the content
     * width. At 1080 px wide and density 3, contentWidth = 1080 − 375 = 705 and the minimum is
     * 120.
     */
    public final void initSizes() {
        if (placeholderDrawable == null) {
            contentWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 125.0f);
            maxWidth = contentWidth;
            minWidth = DensityUtils.dpToPx(activity, 40.0f);
            minHeight = minWidth;

            placeholderDrawable = activity.getResources().getDrawable(R.drawable.pic_default_nosign_circle);
            placeholderDrawable.setBounds(0, 0, contentWidth / 2, contentWidth / 2);
        }
    }

    /**
     * Computes the displayed size of an image, scaled from a 750px wide design to the
     * screen width and clamped to the given bounds. The original size is read from a
     * local file, or from a "WIDTHxHEIGHT" suffix after the last "?" of a URL.
     */
    public final int[] measureImage(String imageUrl, float maxImageWidth, float maxImageHeight,
                               float minImageWidth, float minImageHeight) {

        // Raw dimensions are scaled by screenWidth / 750. Then the smaller side is raised to its
        // minimum while keeping the aspect ratio, or a wide image is shrunk to the maximum width,
        // and the other side is clamped. Callers pass (contentWidth, maxWidth, minWidth,
        // minHeight), and maxWidth equals contentWidth, so the result never exceeds a square of
        // contentWidth.
        float startWidth, endWidth;
        float startHeight, endHeight;

        try {
            float rawWidth, rawHeight;

            // A leading "/" marks a device file. inJustDecodeBounds reads only the header for its
            // size, without loading any pixels.
            if (imageUrl.startsWith("/")) {
                File imageFile = new File(imageUrl);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                rawWidth = options.outWidth;
                rawHeight = options.outHeight;
            } else {
                // e.g. https://host.example/path?720x1280
                imageUrl = imageUrl.substring(imageUrl.lastIndexOf("?") + 1);
                rawWidth = NumberUtils.parseIntOrZero(imageUrl.substring(0, imageUrl.indexOf("x")));
                rawHeight =
                        NumberUtils.parseIntOrZero(imageUrl.substring(imageUrl.indexOf("x") + 1));
            }

            // Example: on a 1080 px wide screen the scale is 1.44, so a 720x1280 image starts at
            // 1036.8 x 1843.2.
            float scale = DensityUtils.getScreenWidth(activity) * 1.0f / 750.0f;

            startWidth = rawWidth * scale;
            startHeight = rawHeight * scale;
            // Worked small case, at scale 1.44 with 120 px minimums: a 60x40 image becomes 86.4 x
            // 57.6. Both sides are below the minimum and 1.5 > 1, so the height becomes 120 and
            // the width 86.4 × 120 / 57.6 = 180, giving [180, 120].
            if (startHeight < minImageHeight) {
                if (startWidth < minImageWidth) {
                    // Comparing aspect ratios decides which side is raised to its minimum. Raising
                    // the proportionally shorter side means the other side also ends at or above
                    // its own minimum. If both raw sides are 0, the ratio is NaN and the
                    // comparison is false.
                    if ((startWidth / startHeight) > (minImageWidth / minImageHeight)) {
                        endHeight = minImageHeight;
                        endWidth = startWidth * endHeight / startHeight;
                        endWidth = endWidth < maxImageWidth ? endWidth : maxImageWidth;
                    } else {
                        endWidth = minImageWidth;
                        endHeight = startHeight * endWidth / startWidth;
                        endHeight = endHeight < maxImageHeight ? endHeight : maxImageHeight;
                    }
                } else {
                    endHeight = minImageHeight;
                    endWidth = startWidth * endHeight / startHeight;
                    endWidth = endWidth < maxImageWidth ? endWidth : maxImageWidth;
                }
            } else {
                if (startWidth < minImageWidth) {
                    endWidth = minImageWidth;
                    endHeight = startHeight * endWidth / startWidth;
                    endHeight = endHeight < maxImageHeight ? endHeight : maxImageHeight;
                } else {
                    // Continuing the 720x1280 example with a 705 px maximum: the width 1036.8 is
                    // reduced to 705, and the height becomes 1843.2 × 705 / 1036.8 ≈ 1253.3, which
                    // is then capped to 705, giving [705, 705].
                    if (startWidth > maxImageWidth) {
                        // scale down
                        endWidth = maxImageWidth;
                        endHeight = startHeight * endWidth / startWidth;
                        if (endHeight < minImageHeight) {
                            endHeight = minImageHeight;
                        } else {
                            if (endHeight > maxImageHeight) {
                                endHeight = maxImageHeight;
                            }
                        }
                    } else {
                        // An image that already fits across keeps its scaled width. Only its
                        // height is capped, so the ratio is not kept in that case.
                        endWidth = startWidth;
                        endHeight = startHeight < maxImageHeight ? startHeight : maxImageHeight;
                    }
                }
            }
            // Casting to int truncates, so 1253.3 would become 1253 before any clamping had
            // applied.
            return new int[] {(int) endWidth, (int) endHeight};
        } catch (Exception e) {
            // Any failure, such as a null URL, a malformed size suffix or an error from the file
            // read, falls back to the largest allowed box instead of breaking the bind.
            return new int[] {(int) maxImageWidth, (int) maxImageHeight};
        }
    }

    /**
     * Shared size fields filled once by initSizes and read by both image holders when they measure
     * an image.
     */
    public Drawable placeholderDrawable;
    public int contentWidth;
    public int maxWidth;
    public int minWidth;
    public int minHeight;

    public final void bindHeadPic(TeamMsgDetail detail,String headPicUrl, ImageView avatarView){
        // The avatar is circle-cropped, and the default user image stands in both while loading
        // and on error.
        activity.getRequestManager().load(headPicUrl).dontAnimate()
                .circleCrop().placeholder(R.drawable.user_default).error(R.drawable.user_default).into(avatarView);

        avatarView.setOnClickListener(new AvatarClickListener(detail));
        // The long-press action is attached only to other users' avatars, so pressing your own
        // avatar never reaches onMessageLongClick.
        if (!Objects.equals(detail.fromUserId, AppConstants.userId)){
            avatarView.setOnLongClickListener(new MessageLongClickListener(detail));
        }
    }

    private class AvatarClickListener implements View.OnClickListener {

        public TeamMsgDetail detail;

        public AvatarClickListener(TeamMsgDetail detail) {
            this.detail = detail;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // A null message returns early but still reports the click to the tracking helper,
            // matching the normal path.
            if(detail == null){
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Ids are compared with == here, unlike the Objects.equals used in bindHeadPic and
            // getItemViewType. A match opens the user home page with a source label. Otherwise the
            // action dialog opens for that user.
            if (detail.fromUserId==AppConstants.userId) {
                UserHomePageActivity.startHomePage(activity, "群成员页", detail.fromUserId);
            }else {
                showDetailDialog(detail);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    private class MessageLongClickListener implements View.OnLongClickListener {
        public TeamMsgDetail detail;

        public MessageLongClickListener(TeamMsgDetail detail) {
            this.detail = detail;
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                listener.onMessageLongClick(detail);
            }
            // Returning true consumes the long press, whether or not a listener is set.
            return true;
        }
    }

    /**
     * Only msgState values 1 and 2 are handled specially. Every other value, including the sent
     * state, hides both views and stops any spin.
     */
    public final void bindSendState(TeamMsgDetail detail, View resendView, ImageView progressBar) {
        // 1: sending, shows the spinner; 2: failed, shows the resend button
        if (detail.msgState == 1) {
            resendView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The spinner keeps turning until a later bind with another state calls
            // clearAnimation.
            startRotation(progressBar);

        } else if (detail.msgState == 2) {
            // The animation is cleared before hiding, so a view that was spinning does not keep
            // running its animation once it is recycled into a failed or finished row.
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            resendView.setVisibility(View.VISIBLE);
            // The click listener is set only in the failed state. In the other states the view is
            // hidden, so an older listener cannot be reached.
            resendView.setOnClickListener(new ResendClickListener(detail));

        } else {
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            resendView.setVisibility(View.GONE);
        }
    }

    public final void startRotation(ImageView imageView) {
        // Clearing first restarts the turn from 0° on every bind. The animation rotates about the
        // view's centre, one full linear turn every 720 ms, repeating without end.
        imageView.clearAnimation();
        RotateAnimation animation = new RotateAnimation(
                0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(720);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        imageView.startAnimation(animation);
    }

    private class ResendClickListener implements View.OnClickListener {
        public TeamMsgDetail detail;

        public ResendClickListener(TeamMsgDetail detail) {
            this.detail = detail;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (listener != null) {
                listener.onResend(detail);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * A new action dialog is built on every call, unlike the reused report dialog. It receives the
     * message, a ChatUserActionCallback bound to this adapter, and the sender as its target user.
     */
    public final void showDetailDialog(TeamMsgDetail detail) {
        TeamMsgActionDialog dialog = new TeamMsgActionDialog(activity, detail,
                new ChatUserActionCallback(this, detail));
        dialog.setTargetUserId(detail.fromUserId);
        dialog.show();
    }

    class CardOtherViewHolder extends MessageViewHolder {

        public ImageView avatarView;
        public TextView timeView;
        public TextView titleView;
        public LinearLayout cardLayout;
        public ImageView cardImageView;
        public TextView nameView;
        public ImageView verifiedIcon;
        public TextView sexView;
        public TextView ageView;
        public TextView professionView;
        public TextView schoolView;

        public CardOtherViewHolder(View itemView) {
            super(itemView);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            timeView = (TextView) itemView.findViewById(R.id.chat_time_text_view);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
            titleView = (TextView) itemView.findViewById(R.id.content_text_view);
            cardImageView = (ImageView) itemView.findViewById(R.id.iv_user_bg);
            nameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.iv_v);
            sexView = (TextView) itemView.findViewById(R.id.tv_sex);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            professionView = (TextView) itemView.findViewById(R.id.tv_profession);
            schoolView = (TextView) itemView.findViewById(R.id.tv_school);
        }

        @Override
        public void bind(int position) {
            // Card rows share the time grouping and the avatar handling with the other rows,
            // including the long press on other users' avatars.
            TeamMsgDetail detail = messages.get(position);
            bindTime(position, detail.msgTime, timeView);
            bindHeadPic(detail, detail.fromUserHeadPic, avatarView);
            // A body of another type shows only the placeholder title. The card fields keep
            // whatever an earlier bind set.
            if (detail.getMsgBody() instanceof MsgBodyTeamNewUserCard) {
                MsgBodyTeamNewUserCard msgBody = (MsgBodyTeamNewUserCard) detail.getMsgBody();
                titleView.setText(msgBody.title);
                activity.getRequestManager().load(msgBody.userPicture).dontAnimate().circleCrop()
                        .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(cardImageView);
                nameView.setText(msgBody.userName);
                verifiedIcon.setVisibility(msgBody.isvVrified() ? View.VISIBLE : View.GONE);

                // Each optional profile field is shown only when non-empty and is hidden
                // otherwise, so a recycled card never shows a previous user's value.
                if (StringUtils.isNotEmpty(msgBody.sexValue())){
                    sexView.setVisibility(View.VISIBLE);
                    sexView.setText(msgBody.sexValue());
                }else {
                    sexView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(msgBody.professional)){
                    professionView.setVisibility(View.VISIBLE);
                    professionView.setText(msgBody.professional);
                }else {
                    professionView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(msgBody.schoolRecordValue())) {
                    schoolView.setVisibility(View.VISIBLE);
                    schoolView.setText(msgBody.schoolRecordValue());
                }else {
                    schoolView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(msgBody.age)) {
                    ageView.setVisibility(View.VISIBLE);
                    ageView.setText(msgBody.age);
                }else {
                    ageView.setVisibility(View.GONE);
                }
            } else {
                titleView.setText(R.string.teamMessage);
            }
            // The card tap is handled by SenderAvatarClickListener, which receives this holder and
            // the message.
            cardLayout.setOnClickListener(new SenderAvatarClickListener(this, detail));
        }
    }

    class CardSelfViewHolder extends MessageViewHolder {

        public ImageView avatarView;
        public TextView timeView;
        public TextView titleView;
        public LinearLayout cardLayout;
        public ImageView cardImageView;
        public TextView nameView;
        public ImageView verifiedIcon;
        public TextView sexView;
        public TextView ageView;
        public TextView professionView;
        public TextView schoolView;

        public CardSelfViewHolder(View itemView) {
            super(itemView);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            timeView = (TextView) itemView.findViewById(R.id.chat_time_text_view);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
            titleView = (TextView) itemView.findViewById(R.id.content_text_view);
            cardImageView = (ImageView) itemView.findViewById(R.id.iv_user_bg);
            nameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.iv_v);
            sexView = (TextView) itemView.findViewById(R.id.tv_sex);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            professionView = (TextView) itemView.findViewById(R.id.tv_profession);
            schoolView = (TextView) itemView.findViewById(R.id.tv_school);
        }

        @Override
        public void bind(int position) {
            TeamMsgDetail detail = messages.get(position);
            bindTime(position, detail.msgTime, timeView);
            // Unlike the self text and image rows, this self card row takes its avatar from the
            // message's fromUserHeadPic, not from headPicUrl.
            bindHeadPic(detail, detail.fromUserHeadPic, avatarView);
            if (detail.getMsgBody() instanceof MsgBodyTeamNewUserCard) {
                MsgBodyTeamNewUserCard msgBody = (MsgBodyTeamNewUserCard) detail.getMsgBody();
                titleView.setText(msgBody.title);
                activity.getRequestManager().load(msgBody.userPicture).dontAnimate().circleCrop()
                        .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(cardImageView);
                nameView.setText(msgBody.userName);
                verifiedIcon.setVisibility(msgBody.isvVrified() ? View.VISIBLE : View.GONE);
                if (StringUtils.isNotEmpty(msgBody.sexValue())){
                    sexView.setVisibility(View.VISIBLE);
                    sexView.setText(msgBody.sexValue());
                }else {
                    sexView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(msgBody.professional)){
                    professionView.setVisibility(View.VISIBLE);
                    professionView.setText(msgBody.professional);
                }else {
                    professionView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(msgBody.schoolRecordValue())) {
                    schoolView.setVisibility(View.VISIBLE);
                    schoolView.setText(msgBody.schoolRecordValue());
                }else {
                    schoolView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(msgBody.age)) {
                    ageView.setVisibility(View.VISIBLE);
                    ageView.setText(msgBody.age);
                }else {
                    ageView.setVisibility(View.GONE);
                }
            } else {
                titleView.setText(R.string.teamMessage);
            }
            // The self variant hands card taps to UserCardClickListener, with this holder and the
            // message, in place of the sender listener used by other users' cards.
            cardLayout.setOnClickListener(new UserCardClickListener(this, detail));
        }
    }
}
