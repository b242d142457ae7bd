/*
 * Feeds a RecyclerView of cards from one list of MatchUserInfo, where each entry's matchUserId
 * chooses the card: ids of 0 and up are real users, and a fixed set of negative ids stands for
 * loading, retry, blank, refresh and prompt cards. getItemViewType returns a layout id, which
 * onCreateViewHolder inflates and pairs with a holder. Each holder's bind reads the list at its
 * position and attaches click listeners that reach the activity and the CardActionListener through
 * the holder's adapter field. A loading or failed marker sits at the list's tail and is replaced
 * when appendItems adds data.
 */
package app.home.match;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.config.ExperimentGroups;
import app.album.photos.PhotoActionDialog;
import app.image.LogRequestListener;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.TwitterLikeView;
import com.zalnotia.meeu.entity.AnnualIncome;
import com.zalnotia.meeu.entity.SchoolRecord;
import com.zalnotia.meeu.network.bean.match.MatchUserInfo;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class MatchCardAdapter extends RecyclerView.Adapter<MatchCardAdapter.CardViewHolder> {
    /**
     * Each view type is the layout resource it inflates, so a value from getItemViewType goes
     * straight to the inflater; the values must stay distinct for the branches in
     * onCreateViewHolder to tell them apart.
     */
    public final int viewTypeMatchUser = R.layout.meeu_view_user_card;
    public final int viewTypeRefresh = R.layout.meeu_view_refresh_card;
    public final int viewTypeBlank = R.layout.meeu_view_blank_card;
    public final int viewTypeLoading = R.layout.meeu_view_loading_card;
    public final int viewTypeRetry = R.layout.meeu_view_retry_card;
    public final int viewTypeMore = R.layout.meeu_view_more_card;
    public final int viewTypeExpect = R.layout.meeu_view_expect_card;
    public final int viewTypeWorkExperience = R.layout.meeu_view_work_experience_card;
    public final int viewTypeEducation = R.layout.meeu_view_education_card;
    public final int viewTypeAction = R.layout.meeu_view_action_card;
    public final int viewTypeHint = R.layout.meeu_view_hint_card;

    /**
     * Backing list in display order, holding real users and placeholder entries alike; getData
     * hands out this same list, so edits made through it skip the notify calls made here.
     */
    public List<MatchUserInfo> matchUsers;
    public BaseActivity activity;
    /**
     * May be null: MatchUserClickListener, MoreClickListener2 and RefreshClickListener check it
     * before calling.
     */
    public CardActionListener listener;
    public int cardWidth;
    public int cardHeight;
    /**
     * Built on the first showHintDialog call and reused by every later one.
     */
    public PhotoActionDialog hintDialog;

    public MatchCardAdapter(BaseActivity activity, CardActionListener listener) {
        this.matchUsers = new ArrayList<>();
        this.activity = activity;
        this.listener = listener;
        // Card width is the screen width minus 30dp, and height is 5/4 of that in integer math: on
        // a 1080px screen where 30dp is 90px, the width is 990 and the height 5*990/4 = 1237, the
        // .5 dropped.
        this.cardWidth = DensityUtils.getScreenWidth(this.activity) - DensityUtils.dpToPx(this.activity, 30);
        this.cardHeight = 5 * this.cardWidth / 4;
    }

    @Override
    public int getItemCount() {
        return matchUsers.size();
    }

    // Non-negative ids are real users; negative ids mark placeholder cards.
    @Override
    public int getItemViewType(int position) {
        MatchUserInfo matchUserInfo = matchUsers.get(position);
        Long matchUserId = matchUserInfo.matchUserId;
        if (matchUserId != null) {
            // Any id of 0 or more counts as a real user; only the exact negative ids below map to
            // other cards.
            if (matchUserId > -1) {
                return viewTypeMatchUser;
            } else if (matchUserId == -199999) {
                return viewTypeHint;
            } else if (matchUserId == -700000) {
                return viewTypeAction;
            } else if (matchUserId == -700003) {
                return viewTypeEducation;
            } else if (matchUserId == -700004) {
                return viewTypeExpect;
            } else if (matchUserId == -700001) {
                return viewTypeWorkExperience;
            } else if (matchUserId == -700002) {
                return viewTypeMore;
            } else if (matchUserId == -299999) {
                return viewTypeRetry;
            } else if (matchUserId == -399999) {
                return viewTypeBlank;
            } else if (matchUserId == -399998) {
                return viewTypeRefresh;
            } else if (matchUserId == -10 || matchUserId == -11) {
                return viewTypeLoading;
            }
        }
        // A null id, or a negative id not listed above such as -5, falls through to the blank
        // card.
        return viewTypeBlank;
    }

    public List<MatchUserInfo> getData() {
        return matchUsers;
    }

    public void clear() {
        matchUsers.clear();
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions, including negative ones, return null rather than throwing.
     */
    public MatchUserInfo getItem(int position) {
        if (position >= 0 && position < matchUsers.size()) {
            return matchUsers.get(position);
        }
        return null;
    }

    public MatchUserInfo remove(int position) {
        // A bad position throws inside the try and becomes a null return, leaving the list and
        // views unchanged; notifyDataSetChanged runs only after a successful removal.
        try {
            MatchUserInfo matchUserInfo = matchUsers.get(position);
            matchUsers.remove(position);
            notifyDataSetChanged();
            return matchUserInfo;
        } catch (Exception e) {
            return null;
        }
    }

    public MatchUserInfo getLastItem() {
        return matchUsers.size() == 0 ? null : matchUsers.get(matchUsers.size() - 1);
    }

    public void addItem(MatchUserInfo matchUserInfo) {
        matchUsers.add(matchUserInfo);
        notifyDataSetChanged();
    }

    public void appendItems(List<MatchUserInfo> data) {
        // Drops a trailing loading or failed marker before appending so it does not end up
        // mid-list: [A, B, -10] plus [C, D] becomes [A, B, C, D]. The new data gets no marker of
        // its own; data must not be null, as addAll throws on it.
        MatchUserInfo tail = getLastItem();
        if (tail != null && (tail.matchUserId == -10 || tail.matchUserId == -11)) {
            matchUsers.remove(tail);
        }
        matchUsers.addAll(data);
        notifyDataSetChanged();
    }

    // -10 marks a card that is loading, -11 one whose loading failed.
    public void addMoreCard() {
        // If the tail is any placeholder, only a loading marker changes: it becomes failed in
        // place and just that last row is redrawn, while other placeholders are left alone. If the
        // list is empty or ends with a real user, a new failed marker is appended. So [A, -10]
        // becomes [A, -11], [A, B] becomes [A, B, -11], and [A, -399999] is unchanged.
        MatchUserInfo tail = getLastItem();
        if (tail != null && tail.matchUserId <= -1) {
            if (tail.matchUserId == -10) {
                tail.matchUserId = -11L;
                notifyItemChanged(matchUsers.size() - 1);
            }
        } else {
            MatchUserInfo matchUserInfo = new MatchUserInfo();
            matchUserInfo.matchUserId = -11L;
            matchUsers.add(matchUserInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks the host passes in; card click listeners reach it through holder.adapter.listener
     * to forward card actions.
     */
    public interface CardActionListener {
        void onMoreClicked();

        void onRefresh();

        void onMatchUserClicked(MatchUserInfo matchUserInfo);

        void onCardSwiped(MatchUserInfo matchUserInfo);

        void onLikeClicked(ImageView likeImageView, TwitterLikeView likeView, MatchUserInfo matchUserInfo);
    }

    /**
     * viewType is a layout id from getItemViewType, so it is inflated as is; attachToRoot is false
     * because RecyclerView adds the view itself. Each known type gets its own holder, and the
     * final branch gives a holder that binds nothing.
     */
    @Override
    public MatchCardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        CardViewHolder holder;
        if (viewType == viewTypeMatchUser) {
            holder = new MatchUserViewHolder(view);
        } else if (viewType == viewTypeHint) {
            holder = new HintViewHolder(view);
        } else if (viewType == viewTypeAction) {
            holder = new ActionViewHolder(view);
        } else if (viewType == viewTypeEducation) {
            holder = new EducationViewHolder(view);
        } else if (viewType == viewTypeExpect) {
            holder = new ExpectViewHolder(view);
        } else if (viewType == viewTypeWorkExperience) {
            holder = new WorkExperienceViewHolder(view);
        } else if (viewType == viewTypeLoading) {
            holder = new LoadingViewHolder(view);
        } else if (viewType == viewTypeMore) {
            holder = new MatchCardAdapter.MoreViewHolder(view);
        } else if (viewType == viewTypeRetry) {
            holder = new MatchCardAdapter.RetryViewHolder(view);
        } else if (viewType == viewTypeBlank) {
            holder = new BlankViewHolder(view);
        } else if (viewType == viewTypeRefresh) {
            holder = new RefreshViewHolder(view);
        } else {
            holder = new EmptyViewHolder(view);
        }
        holder.setIsRecyclable(true);
        return holder;
    }

    /**
     * Holders read matchUsers at the position themselves and set new click listeners on every
     * bind, so a recycled holder's listeners point to its new item.
     */
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Inner, not static, so each subclass can read the adapter's matchUsers, activity, cardWidth
     * and cardHeight directly.
     */
    abstract class CardViewHolder extends RecyclerView.ViewHolder {
        // Outer adapter, reached by the click listeners of this package.
        public final MatchCardAdapter adapter = MatchCardAdapter.this;

        public CardViewHolder(View v) {
            super(v);
        }

        /**
         * Runs on every bind of a holder, not only the first, so it must set everything that
         * depends on the item.
         */
        public abstract void bind(int position);
    }

    /**
     * Clears any running animation first, which is what stops the spinner when apply is false.
     * With apply, the image is shown and turns a full circle around its own centre every 720 ms at
     * constant speed, without end; otherwise it is hidden with GONE and takes no space.
     */
    public final void applyLoadingAnimation(ImageView loadingImageView, boolean apply) {
        loadingImageView.clearAnimation();
        if (apply) {
            loadingImageView.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(720);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            loadingImageView.startAnimation(rotateAnimation);
        } else {
            loadingImageView.setVisibility(View.GONE);
        }
    }

    private class EmptyViewHolder extends CardViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }

        @Override
        public void bind(int position) {
        }
    }

    private class BlankViewHolder extends CardViewHolder {
        public BlankViewHolder(View v) {
            super(v);
        }

        @Override
        public void bind(int position) {
        }
    }

    class RefreshViewHolder extends CardViewHolder {
        public View refreshView;

        public RefreshViewHolder(View v) {
            super(v);
            refreshView = v.findViewById(R.id.meeuCardAnchor);
        }

        @Override
        public void bind(int position) {
            refreshView.setOnClickListener(new RefreshClickListener(this));
        }

    }

    class LoadingViewHolder extends CardViewHolder {
        public ImageView loadingImage;
        public TextView loadingText;

        public LoadingViewHolder(View v) {
            super(v);
            loadingImage = v.findViewById(R.id.meeuLoadingImageView);
            loadingText = v.findViewById(R.id.meeuLoadingTextView);
        }

        /**
         * Only ids -10 and -11 reach this holder: -10 spins and shows a loading message, anything
         * else stops the spinner and shows a failed message inviting a tap. The text is tappable
         * in both states and passes the marker entry itself to MatchUserClickListener.
         */
        @Override
        public void bind(int position) {
            MatchUserInfo matchUserInfo = matchUsers.get(position);
            if (matchUserInfo.matchUserId == -10) {
                applyLoadingAnimation(loadingImage, true);
                loadingText.setText("加载中...");
            } else {
                applyLoadingAnimation(loadingImage, false);
                loadingText.setText("加载失败，点击重新加载...");
            }

            loadingText.setOnClickListener(new MatchUserClickListener(this, matchUserInfo));
        }
    }

    class MatchUserViewHolder extends CardViewHolder {
        public RelativeLayout cardRoot;
        public FrameLayout avatarFrame;
        public ImageView avatarImage;
        public LinearLayout contentLayout;
        public TextView introText;
        public FrameLayout likeFrame;
        public TwitterLikeView likeView;
        public ImageView interestIcon;
        public TextView nameText;
        public ImageView verifiedIcon;
        public TextView ageText;
        public TextView heightText;
        public TextView professionalText;
        public TextView schoolText;
        public TextView incomeText;
        public TextView positionText;
        public ImageView skipButton;
        public int smallPadding;
        public int mediumPadding;
        public int introBottomPadding;
        public int bottomOverlap;

        public MatchUserViewHolder(View v) {
            super(v);
            // Pixel sizes from 16, 24, 42 and 40 dp, converted once per holder and reused on every
            // bind.
            smallPadding = DensityUtils.dpToPx(activity, 16);
            mediumPadding = DensityUtils.dpToPx(activity, 24);
            introBottomPadding = DensityUtils.dpToPx(activity, 42);
            bottomOverlap = DensityUtils.dpToPx(activity, 40);
            cardRoot = v.findViewById(R.id.meeuCardContainer);
            avatarFrame = v.findViewById(R.id.meeuAvatarFrame);
            avatarImage = v.findViewById(R.id.meeuAvatarImageView);
            contentLayout = v.findViewById(R.id.meeuContentLayout);
            introText = v.findViewById(R.id.meeuIntroTextView);
            likeFrame = v.findViewById(R.id.meeuLikeFrame);
            likeView = v.findViewById(R.id.meeuLikeView);
            interestIcon = v.findViewById(R.id.meeuInterestImageView);
            ageText = v.findViewById(R.id.meeuAgeTextView);
            nameText = v.findViewById(R.id.meeuNameTextView);
            verifiedIcon = v.findViewById(R.id.meeuCareerVerifiedImageView);
            heightText = v.findViewById(R.id.meeuHeightTextView);
            professionalText = v.findViewById(R.id.meeuProfessionalTextView);
            schoolText = v.findViewById(R.id.meeuSchoolTextView);
            incomeText = v.findViewById(R.id.meeuIncomeTextView);
            positionText = v.findViewById(R.id.meeuPositionTextView);
            skipButton = v.findViewById(R.id.meeuSkipImageView);
        }

        @Override
        public void bind(int position) {
            MatchUserInfo matchUserInfo = matchUsers.get(position);

            cardRoot.setOnClickListener(new MatchCardClickListener(this, matchUserInfo));

            // Both branches set every size and margin, because a recycled holder may have shown a
            // user with the other layout. With an introduction the card root grows by
            // introBottomPadding under the cardWidth × cardHeight photo, and the like frame gets a
            // bottom margin of -40dp; e.g. cardHeight 1237 and 42dp = 126px give a root height of
            // 1363. Without one, the intro text gets zero height and the root matches the photo
            // size.
            String userIntroduce = matchUserInfo.getUserIntroduce();
            if (StringUtils.isNotEmpty(userIntroduce)) {
                contentLayout.setPadding(0, mediumPadding, 0, introBottomPadding);
                introText.setText(userIntroduce);
                introText.getLayoutParams().height = DensityUtils.dpToPx(activity, 84);
                avatarFrame.getLayoutParams().width = cardWidth;
                avatarFrame.getLayoutParams().height = cardHeight;
                cardRoot.getLayoutParams().width = cardWidth;
                cardRoot.getLayoutParams().height = cardHeight + introBottomPadding;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) likeFrame.getLayoutParams();
                params.bottomMargin = -bottomOverlap;
                likeFrame.setLayoutParams(params);
            } else {
                contentLayout.setPadding(0, mediumPadding, 0, smallPadding);
                introText.getLayoutParams().height = 0;
                avatarFrame.getLayoutParams().width = cardWidth;
                avatarFrame.getLayoutParams().height = cardHeight;
                cardRoot.getLayoutParams().width = cardWidth;
                cardRoot.getLayoutParams().height = cardHeight;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) likeFrame.getLayoutParams();
                params.bottomMargin = 0;
                likeFrame.setLayoutParams(params);
            }

            // Glide shows the default avatar while loading and when the URL fails, and into() on a
            // reused ImageView drops any load still pending for the previous user.
            RequestBuilder requestBuilder = activity.getPresenter().load(matchUserInfo.matchUserPicurl)
                    .placeholder(R.drawable.meeu_default_avatar)
                    .error(R.drawable.meeu_default_avatar);
            requestBuilder.listener(new LogRequestListener(matchUserInfo.matchUserPicurl));
            requestBuilder.into(avatarImage);

            nameText.setText(matchUserInfo.matchUserName);
            // Shown only when rpbstatus is exactly 1; null or any other value hides it.
            verifiedIcon.setVisibility(matchUserInfo.rpbstatus != null && matchUserInfo.rpbstatus == 1 ? View.VISIBLE : View.GONE);

            // Age comes from DateUtils.getAge on the birthday with a unit suffix; an empty
            // birthday hides the view.
            if (StringUtils.isNotEmpty(matchUserInfo.birthday)) {
                ageText.setVisibility(View.VISIBLE);
                ageText.setText(DateUtils.getAge(matchUserInfo.birthday) + "岁");
            } else {
                ageText.setVisibility(View.GONE);
            }

            // Only a positive height is shown, as e.g. 170cm; null or 0 hides it.
            if (matchUserInfo.height != null && matchUserInfo.height > 0) {
                heightText.setVisibility(View.VISIBLE);
                heightText.setText(matchUserInfo.height + "cm");
            } else {
                heightText.setVisibility(View.GONE);
            }

            // Only the income experiment group shows income, and there school is always hidden;
            // every other group shows school and hides income. The field shown must be positive
            // and map to non-empty text, else it is hidden too, so e.g. the income group with
            // annualIncome 0 shows neither.
            if (ExperimentGroups.currentGroup.equals(AppConstants.incomeGroup)) {
                schoolText.setVisibility(View.GONE);
                if (matchUserInfo.annualIncome != null && matchUserInfo.annualIncome > 0) {
                    String text = AnnualIncome.getInstance(activity, matchUserInfo.annualIncome).text;
                    if (StringUtils.isNotEmpty(text)) {
                        incomeText.setVisibility(View.VISIBLE);
                        incomeText.setText(text);
                    } else {
                        incomeText.setVisibility(View.GONE);
                    }
                } else {
                    incomeText.setVisibility(View.GONE);
                }
            } else {
                incomeText.setVisibility(View.GONE);
                if (matchUserInfo.schoolRecord != null && matchUserInfo.schoolRecord > 0) {
                    String text = SchoolRecord.getInstance(activity, matchUserInfo.schoolRecord).text;
                    if (StringUtils.isNotEmpty(text)) {
                        schoolText.setVisibility(View.VISIBLE);
                        schoolText.setText(text);
                    } else {
                        schoolText.setVisibility(View.GONE);
                    }
                } else {
                    schoolText.setVisibility(View.GONE);
                }
            }

            if (StringUtils.isNotEmpty(matchUserInfo.professional)) {
                professionalText.setVisibility(View.VISIBLE);
                professionalText.setText(matchUserInfo.professional);
            } else {
                professionalText.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(matchUserInfo.currentPosition)) {
                positionText.setVisibility(View.VISIBLE);
                positionText.setText(matchUserInfo.currentPosition);
            } else {
                positionText.setVisibility(View.GONE);
            }

            interestIcon.setImageResource(matchUserInfo.isInterested ? R.drawable.meeu_ic_like_interested : R.drawable.meeu_ic_like_uninterested);
            likeFrame.setOnClickListener(new MatchActionClickListener(this, matchUserInfo));
            // The skip listener also gets the position as of this bind.
            skipButton.setOnClickListener(new MatchItemClickListener(this, matchUserInfo, position));
        }
    }

    class RetryViewHolder extends CardViewHolder {
        public View retryView;

        public RetryViewHolder(View v) {
            super(v);
            // Unlike the prompt cards, the retry card does not resize its container to cardWidth ×
            // cardHeight.
            retryView = v.findViewById(R.id.meeuCardAnchor);
        }

        @Override
        public void bind(int position) {
            // The retry card uses MoreClickListener, a separate class from the more card's
            // MoreClickListener2.
            retryView.setOnClickListener(new MoreClickListener(this));
        }
    }

    class MoreViewHolder extends CardViewHolder {
        public View moreView;

        public MoreViewHolder(View v) {
            super(v);
            moreView = v.findViewById(R.id.meeuCardAnchor);
            // Prompt cards size their container once at creation, since the size does not depend
            // on the item; the match-user card instead sizes itself in bind, where the
            // introduction changes its height.
            ViewGroup cardContainer = v.findViewById(R.id.meeuCardContainer);
            cardContainer.getLayoutParams().width = cardWidth;
            cardContainer.getLayoutParams().height = cardHeight;
        }

        @Override
        public void bind(int position) {
            moreView.setOnClickListener(new MoreClickListener2(this));
        }
    }

    class WorkExperienceViewHolder extends CardViewHolder {
        public View workExperienceView;

        public WorkExperienceViewHolder(View v) {
            super(v);
            workExperienceView = v.findViewById(R.id.meeuCardAnchor);
            ViewGroup cardContainer = v.findViewById(R.id.meeuCardContainer);
            cardContainer.getLayoutParams().width = cardWidth;
            cardContainer.getLayoutParams().height = cardHeight;
        }

        @Override
        public void bind(int position) {
            workExperienceView.setOnClickListener(new WorkExperienceClickListener(this));
        }
    }

    class ExpectViewHolder extends CardViewHolder {
        public TextView expectTitle;
        public View expectView;

        public ExpectViewHolder(View v) {
            super(v);
            expectTitle = v.findViewById(R.id.meeuExpectTitleTextView);
            expectView = v.findViewById(R.id.meeuCardAnchor);
            ViewGroup cardContainer = v.findViewById(R.id.meeuCardContainer);
            cardContainer.getLayoutParams().width = cardWidth;
            cardContainer.getLayoutParams().height = cardHeight;
        }

        @Override
        public void bind(int position) {
            // The title resource is parsed as HTML so markup in it styles the text.
            expectTitle.setText(Html.fromHtml(activity.getString(R.string.meeu_text_expect_title_home_format)));
            expectView.setOnClickListener(new ExpectClickListener(this));
        }
    }

    class EducationViewHolder extends CardViewHolder {
        public TextView educationText;
        public View educationView;

        public EducationViewHolder(View v) {
            super(v);
            educationText = v.findViewById(R.id.meeuEducationTextView);
            educationView = v.findViewById(R.id.meeuCardAnchor);
            ViewGroup cardContainer = v.findViewById(R.id.meeuCardContainer);
            cardContainer.getLayoutParams().width = cardWidth;
            cardContainer.getLayoutParams().height = cardHeight;
        }

        @Override
        public void bind(int position) {
            educationText.setText(Html.fromHtml(activity.getString(R.string.meeu_text_education_title_home_format)));
            educationView.setOnClickListener(new HomeCardClickListener(this));
        }
    }

    class ActionViewHolder extends CardViewHolder {
        public View actionView;

        public ActionViewHolder(View v) {
            super(v);
            actionView = v.findViewById(R.id.meeuCardAnchor);
            ViewGroup cardContainer = v.findViewById(R.id.meeuCardContainer);
            cardContainer.getLayoutParams().width = cardWidth;
            cardContainer.getLayoutParams().height = cardHeight;
        }

        @Override
        public void bind(int position) {
            actionView.setOnClickListener(new UserEditClickListener(this));
        }
    }

    /**
     * Creates the dialog on first use, with a StoragePermissionAction that holds this adapter and
     * the same source label the expectation card passes, then shows that one instance on each
     * call.
     */
    public final void showHintDialog() {
        if (hintDialog == null) {
            hintDialog = new PhotoActionDialog(activity, new StoragePermissionAction(this), "首页卡片");
        }
        hintDialog.show();
    }

    class HintViewHolder extends CardViewHolder {
        public View hintView;

        public HintViewHolder(View v) {
            super(v);
            hintView = v.findViewById(R.id.meeuCardAnchor);
            ViewGroup cardContainer = v.findViewById(R.id.meeuCardContainer);
            cardContainer.getLayoutParams().width = cardWidth;
            cardContainer.getLayoutParams().height = cardHeight;
        }

        @Override
        public void bind(int position) {
            hintView.setOnClickListener(new HintClickListener(this));
        }
    }

    /**
     * Collects the ids of real users among the first count entries, skipping placeholders: count 3
     * over ids [5, -10, 8, 9] gives [5, 8], and count 0 gives an empty list.
     */
    public List<Long> getMatchUserIds(int count) {
        List<Long> matchUserIds = new ArrayList<>();
        try {
            if (matchUsers != null) {
                // count is capped at the size. subList throws when count is negative; that is
                // caught, and an empty list is returned.
                for (MatchUserInfo matchUserInfo : matchUsers.subList(0, Math.min(count, matchUsers.size()))) {
                    // A null id throws when unboxed here; the catch below then ends the scan and
                    // the ids found so far are returned.
                    if (matchUserInfo.matchUserId > -1) {
                        matchUserIds.add(matchUserInfo.matchUserId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchUserIds;
    }
}
