/*
 * Shows a full-width banner with a questionnaire image that hangs from the top of an activity's
 * window. attachToActivity adds it to the decor view with a negative top margin equal to its
 * computed height, so it starts just above the visible area. setData loads the image, and show or
 * slideIn runs value animators whose update listeners receive the animated values. Touches go
 * through a GestureDetector built in initViews. cancelAndReset stops whichever animation is
 * running and puts the margin back to -height.
 */
package com.zalnotia.meeu.group.match;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.RoundRectFrameLayout;
import com.zalnotia.meeu.entity.msg.MsgBodyQuestionnaire;

import com.bumptech.glide.Glide;
import app.home.match.AlertViewGestureListener;
import app.home.match.AlertViewTouchListener;
import app.home.match.AlertViewSlideListener;
import app.home.match.AlertViewAnimatorListener;
import app.home.match.AlertViewOffsetUpdater;
import app.home.match.AlertOffsetUpdateListener;
import app.home.match.AlertAnimatorListener;
import app.util.DensityUtils;

public class QuestionnaireAlertView extends FrameLayout {
    public Context context;
    /**
     * Total banner height in pixels, set once in initViews; the hidden top margin and every
     * animator range are derived from it.
     */
    public int height;
    public AnimatorSet animatorSet;
    public ValueAnimator slideAnimator;
    public DismissListener dismissListener;
    public MsgBodyQuestionnaire data;

    public GestureDetector gestureDetector;
    public ImageView imageView;
    /**
     * Set to true as soon as show starts, not when the sequence ends; setDismissing lets outside
     * code change it.
     */
    public boolean dismissing;
    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * already exists when initViews hands it to the GestureDetector.
     */
    public final GestureDetector.SimpleOnGestureListener gestureListener = new AlertViewGestureListener(this);

    public QuestionnaireAlertView(Context context) {
        this(context, null);
    }

    public QuestionnaireAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnaireAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public static GestureDetector gestureDetectorOf(QuestionnaireAlertView view) {
        return view.gestureDetector;
    }

    public static MsgBodyQuestionnaire dataOf(QuestionnaireAlertView view) {
        return view.data;
    }

    public static Context contextOf(QuestionnaireAlertView view) {
        return view.context;
    }

    public static AnimatorSet animatorSetOf(QuestionnaireAlertView view) {
        return view.animatorSet;
    }

    public static void startSlideIn(QuestionnaireAlertView view) {
        view.slideIn();
    }

    public static DismissListener dismissListenerOf(QuestionnaireAlertView view) {
        return view.dismissListener;
    }

    /**
     * Returns the value it stored, so a caller can assign and test it in one expression.
     */
    public static boolean setDismissing(QuestionnaireAlertView view, boolean dismissing) {
        view.dismissing = dismissing;
        return dismissing;
    }

    /**
     * Sizes the view to its computed height and centers it at the top of the decor view with
     * topMargin = -height. With a height of 321 px the banner spans -321 to 0, just off screen.
     */
    public static QuestionnaireAlertView attachToActivity(Activity activity) {
        QuestionnaireAlertView alertView = new QuestionnaireAlertView(activity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, alertView.height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.topMargin = -alertView.height;
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        viewGroup.addView(alertView, layoutParams);
        return alertView;
    }

    /**
     * Keeps the message for dataOf and loads its url center-cropped into the image; the same
     * drawable is shown while loading and on error.
     */
    public void setData(MsgBodyQuestionnaire data) {
        this.data = data;
        Glide.with(this)
                .load(data.url)
                .centerCrop()
                .placeholder(R.drawable.icon_defualt_activity)
                .error(R.drawable.icon_defualt_activity)
                .into(imageView);
    }

    /**
     * The image keeps a 148:750 ratio to the screen width. On a 1080 px wide screen, 148 * 1080 /
     * 750 is 213 after integer division, and if dp2px(36) gives 108 the banner height is 321.
     * Multiplying before dividing keeps the integer division from truncating the ratio to zero.
     */
    public final void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_alert_question_naire, this);
        RoundRectFrameLayout root = findViewById(R.id.root);
        imageView = findViewById(R.id.iv_img);
        int imageHeight = 148 * DensityUtils.getScreenWidth(context) / 750;
        imageView.getLayoutParams().height = imageHeight;
        height = imageHeight + DensityUtils.dp2px(context, 36);
        gestureDetector = new GestureDetector(context, gestureListener);
        setOnTouchListener(new AlertViewTouchListener(this));
    }

    /**
     * Only one branch runs: the show set is checked first, and the slideIn animator only when the
     * set is not started. Either way the margin is reset to -height; if neither is active, nothing
     * changes.
     */
    public void cancelAndReset() {
        FrameLayout.LayoutParams layoutParams;
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
            layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = -height;
            setLayoutParams(layoutParams);
            postInvalidate();
        } else if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = -height;
            setLayoutParams(layoutParams);
            postInvalidate();
        }
    }

    /**
     * Runs 0 to 2 * height over 600 ms, decelerating, and stores the animator in the field so
     * cancelAndReset can stop it. Calling it again replaces the field without cancelling the
     * earlier animator.
     */
    public final void slideIn() {
        slideAnimator = new ValueAnimator();
        slideAnimator.setIntValues(0, height + height);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(600);
        slideAnimator.addUpdateListener(new AlertViewSlideListener(this));
        slideAnimator.addListener(new AlertViewAnimatorListener(this));
        slideAnimator.start();
    }

    /**
     * Slides the banner down into view, keeps it there for 2200 ms and slides it back out; the
     * dismiss listener hears the end.
     */
    public void show() {
        dismissing = true;
        animatorSet = new AnimatorSet();
        // The first step runs height down to 0 over 300 ms. playSequentially starts the second
        // only after the first ends, and its 2200 ms start delay counts from that point.
        ValueAnimator reverseAnimator = new ValueAnimator();
        reverseAnimator.setIntValues(height, 0);
        reverseAnimator.setInterpolator(new DecelerateInterpolator());
        reverseAnimator.setDuration(300);
        reverseAnimator.addUpdateListener(new AlertViewOffsetUpdater(this));
        // This local shadows the slideAnimator field, so cancelAndReset can only stop it by
        // cancelling animatorSet.
        ValueAnimator slideAnimator = new ValueAnimator();
        slideAnimator.setIntValues(0, height + height);
        slideAnimator.setStartDelay(2200);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(600);
        slideAnimator.addUpdateListener(new AlertOffsetUpdateListener(this));
        animatorSet.playSequentially(reverseAnimator, slideAnimator);
        // This listener hears the start and end of the whole sequence, not of each step.
        animatorSet.addListener(new AlertAnimatorListener(this));
        animatorSet.start();
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
