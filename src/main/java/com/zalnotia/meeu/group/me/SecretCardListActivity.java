/*
 * Shows a user's cards as a three-column grid; for another user it also runs the check and flip of
 * each card. initData takes the user id from the "UserId" extra or falls back to
 * AppConstants.userId, then asks the EggPresenter to load that user's cards, and showEggInfoList
 * hands the list to CardAdapter. For another user, showOthersEggInfo takes the result of checking
 * one card, updates that EggInfo's flags and rebinds its row. On the rebind, convert shows a
 * spinner while isChecking is set, or plays a two-half 3D flip once when playOpenAnim is set. The
 * activity is registered with EventBus from onCreate to onDestroy; on back it posts a TaggedValue
 * only if another user's card was opened.
 */
package com.zalnotia.meeu.group.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;
import app.event.Payload;
import app.event.TaggedValue;
import app.profile.edit.EggPresenter;
import app.profile.edit.EggView;
import app.profile.edit.SecretCardEditClickListener;
import app.profile.edit.SecretCardHideAnimationListener;
import app.profile.edit.SecretCardItemClickListener;
import app.profile.edit.SecretCardShowAnimationListener;
import app.ui.mvp.BasePresenter;
import app.ui.widget.MessageDialog;
import app.ui.widget.Rotate3dAnimation;
import app.util.DensityUtils;

import com.bumptech.glide.RequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-魔法秘籍页面
 */
public class SecretCardListActivity extends BaseMvpActivity<EggPresenter> implements EggView {

    public RecyclerView recyclerView;

    public View backView;

    /**
     * Built in findViews; showEggInfoList and showOthersEggInfo read and refresh its data.
     */
    public CardAdapter adapter;
    /**
     * Resolved once in initData; it decides whether the list is the viewer's own (no flipping) or
     * another user's.
     */
    public long userId;
    /**
     * Set only by a successful check in showOthersEggInfo and read in onBackPressed.
     */
    public boolean cardOpened;

    @Override
    public int getLayoutId() {
        return R.layout.activity_secret_card_list;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back_view);

        recyclerView = findViewById(R.id.rcv_egg);
        // Three columns, matching the divisor used for the card width in CardAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The extra is a boxed Long, so start(context, null) arrives here as null and falls back
        // to the viewer's own id.
        Long userId = (Long) getIntent().getSerializableExtra("UserId");
        this.userId = userId == null ? AppConstants.userId : userId;
        presenter.loadUserEggInfo(this.userId);

    }

    @Override
    public void initViews() {
        backView.setOnClickListener(this);
        adapter.setOnItemChildClickListener(new SecretCardItemClickListener(this));
    }

    @Override
    public void onRetry() {
        // Reloads for the id already resolved in initData, not for the extra again.
        presenter.loadUserEggInfo(userId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, and posts only when viewing someone else's cards and at
        // least one was opened on this screen.
        if (userId != AppConstants.userId && cardOpened) {
            EventBus.getDefault().post(new TaggedValue(2, userId));
        }
    }



    @Override
    public void onClick(View v) {

        if (v == backView) {
            // Goes through onBackPressed so the back view also posts the event.
            onBackPressed();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Payload eventPayload) {
        long id = userId;
        // Only the viewer's own list reloads, and only for a payload with code 8; every other
        // payload is ignored.
        if (id == AppConstants.userId && 8 == eventPayload.code) {
            presenter.loadUserEggInfo(id);
        }
    }

    @Override
    public View getParentView() {
        return findViewById(R.id.rcv_egg);
    }

    /**
     * @param userId 指定用户的用户ID，null的时候显示自己的
     */
    public static void start(Context context, Long userId) {
        Intent intent = new Intent(context, SecretCardListActivity.class);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    @Override
    public EggPresenter createPresenter() {
        return new EggPresenter(this);
    }

    @Override
    public void showEggInfoList(List<EggInfo> eggInfoList) {

        // A null list is treated as empty, so an empty own list still gets the placeholder below.
        if (eggInfoList == null) {
            eggInfoList = new ArrayList<>();
        }

        // The own list gets one trailing EggInfo.getEmptyOne() while it holds fewer than 16
        // entries. For example, 5 cards show 6 cells and 16 cards show 16. The add changes the
        // list that was passed in.
        if (userId == AppConstants.userId && eggInfoList.size() < 16) {
            eggInfoList.add(EggInfo.getEmptyOne());
        }

        adapter.setNewData(eggInfoList);
    }

    @Override
    public void showOthersEggInfo(EggInfo eggInfo, QueryOthersEggInfoRes result) {
        // Tracked before branching; a null result counts as not successful.
        AnalyticsTracker.trackReadSecretcard("秘密翻牌页", result != null && result.success, eggInfo.getTypeText());
        // Every branch clears isChecking and rebinds the row, which stops the spinner. The row is
        // found by looking the same EggInfo up in the adapter's data.
        if (result == null) {// 无返回数据，不需要提示
            eggInfo.isChecking = false;
            adapter.notifyItemChanged(adapter.getData().indexOf(eggInfo));
        } else if (result.success) {
            // Status 1 with playOpenAnim makes the next convert play the flip once and then show
            // the detail side.
            cardOpened = true;
            eggInfo.status = 1;
            eggInfo.subType = result.data.subType;
            eggInfo.isChecking = false;
            eggInfo.playOpenAnim = true;
            adapter.notifyItemChanged(adapter.getData().indexOf(eggInfo));
        } else if ("9000001".equals(result.code)) {
            eggInfo.isChecking = false;
            adapter.notifyItemChanged(adapter.getData().indexOf(eggInfo));
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage(result.msg);
            dialog.setPositiveButton(R.string.idm_dismiss, null);
            dialog.setNegativeButton(R.string.idm_ok, new SecretCardEditClickListener(this));
            dialog.show();
        } else {
            // Any other failure shows the server message as a toast.
            eggInfo.isChecking = false;
            adapter.notifyItemChanged(adapter.getData().indexOf(eggInfo));
            showToast(result.msg);
        }
    }

    /**
     * Binds each EggInfo to item_crd_list and computes the card size and flip pivot once, in the
     * constructor.
     */
    public class CardAdapter extends BaseQuickAdapter<EggInfo, BaseViewHolder> {

        public int itemWidth;
        public int itemHeight;
        public float offsetX;
        public float offsetY;

        public CardAdapter() {
            super(R.layout.item_crd_list);
            // Card width is the screen width minus 40dp, split three ways. For example, a 1080px
            // screen at density 3 gives (1080 - 120) / 3 = 320. The height keeps a 335:471 ratio
            // with integer division: 320 * 471 / 335 = 449.
            itemWidth = (DensityUtils.getScreenWidth(getWidthActivity(SecretCardListActivity.this))
                    - DensityUtils.dp2px(getDensityActivity(SecretCardListActivity.this), 40.0f)) / 3;
            itemHeight = itemWidth * 471 / 335;
            // Pivot for the 3D flip: half the card plus 3dp. With the sizes above at density 3,
            // this gives 160 + 9 = 169 and 224 + 9 = 233. The halves are integer-divided before
            // the dp value is added.
            offsetX = itemWidth / 2 + DensityUtils.dp2px(getOffsetXActivity(SecretCardListActivity.this), 3.0f);
            offsetY = itemHeight / 2 + DensityUtils.dp2px(getOffsetYActivity(SecretCardListActivity.this), 3.0f);
        }
        @Override
        public void convert(BaseViewHolder helper, EggInfo item) {
            ImageView imgCard = helper.getView(R.id.img_card);
            // Sizes are reapplied on every bind because the row views are recycled.
            imgCard.getLayoutParams().width = itemWidth;
            imgCard.getLayoutParams().height = itemHeight;

            // The card face comes from the app's assets, named by item.getPng().
            RequestBuilder builder = SecretCardListActivity.this.getImageLoader().load("file:///android_asset/" + item.getPng())
                    .fitCenter();
            builder.into(imgCard);

            // The viewer's own cards show only the face; no check or flip state applies.
            if (getUserId(SecretCardListActivity.this) == AppConstants.userId) {// 自己的秘籍，不需要翻牌
                imgCard.setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) helper.itemView).setClipChildren(false);

                LinearLayout detail = helper.getView(R.id.card_detail);
                detail.getLayoutParams().width = itemWidth;
                detail.getLayoutParams().height = itemHeight;

                View mask = helper.getView(R.id.view_mask);
                mask.getLayoutParams().width = itemWidth;
                mask.getLayoutParams().height = itemHeight;

                ImageView loadView = helper.getView(R.id.load_view);
                // A recycled row may still carry the previous item's spinner, so it is stopped and
                // the mask hidden before the state is applied.
                loadView.clearAnimation();

                mask.setVisibility(View.GONE);

                // A null or unknown status shows only the face. Status 0 also shows the mask and
                // spinner while a check is pending.
                if (item.status == null) {
                    imgCard.setVisibility(View.VISIBLE);
                    detail.setVisibility(View.GONE);
                } else if (item.status == 0) {
                    imgCard.setVisibility(View.VISIBLE);
                    detail.setVisibility(View.GONE);
                    if (item.isChecking) {
                        mask.setVisibility(View.VISIBLE);
                        // One full turn every 720ms around the view's centre, repeating with no
                        // end until cleared.
                        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        rotateAnimation.setDuration(720);
                        rotateAnimation.setRepeatCount(-1);
                        loadView.startAnimation(rotateAnimation);
                    }
                } else if (item.status == 1) {
                    // Status 1 fills the detail side with the type and subtype texts.
                    helper.setText(R.id.txt_type, item.getTypeText());
                    helper.setText(R.id.txt_sub_type, item.getSubTypeText());

                    if (item.playOpenAnim) {
                        // Cleared before the flip starts so that later rebinds of this row show
                        // the detail side directly instead of flipping again.
                        item.playOpenAnim = false;
                        imgCard.setVisibility(View.VISIBLE);
                        detail.setVisibility(View.GONE);
                        View root = helper.getView(R.id.card_root);
                        startFlipAnimation(root, imgCard, detail);
                    } else {
                        imgCard.setVisibility(View.GONE);
                        detail.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgCard.setVisibility(View.VISIBLE);
                    detail.setVisibility(View.GONE);
                }
            }
            // Taps on the face are reported to the item-child listener set in initViews.
            helper.addOnClickListener(R.id.img_card);
        }

        public class NoOpAnimationListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        }

        /**
         * The flip takes two 250ms halves around the (offsetX, offsetY) pivot. view1 turns from 0
         * to -90 degrees, then view2 turns from 90 to 0, delayed 250ms by its start offset, so the
         * whole flip lasts 500ms. Each half gets a listener that is handed its view.
         */
        public final void startFlipAnimation(View root, final View view1, final View view2) {
            view1.clearAnimation();
            view2.clearAnimation();

            Rotate3dAnimation rotation3 = new Rotate3dAnimation(0, -90, offsetX, offsetY,
                    0.0f, true);
            rotation3.setInterpolator(new LinearInterpolator());
            rotation3.setDuration(250);
            rotation3.setAnimationListener(new SecretCardHideAnimationListener(this, view1));

            Rotate3dAnimation rotation4 = new Rotate3dAnimation(90, 0, offsetX, offsetY,
                    0.0f, true);
            rotation4.setInterpolator(new LinearInterpolator());
            rotation4.setDuration(250);
            rotation4.setStartOffset(250);
            rotation4.setAnimationListener(new SecretCardShowAnimationListener(this, view2));

            view1.startAnimation(rotation3);
            view2.startAnimation(rotation4);
        }

    }

    /**
     * These static accessors return fields of the given instance. The adapter's constructor uses
     * the first four for screen metrics, and convert uses getUserId.
     */
    public static BaseActivity getWidthActivity(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.activity;
    }

    public static BaseActivity getDensityActivity(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.activity;
    }

    public static BaseActivity getOffsetXActivity(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.activity;
    }

    public static BaseActivity getOffsetYActivity(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.activity;
    }

    public static long getUserId(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.userId;
    }

    public static BaseActivity getHostActivity(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.activity;
    }

    public static BaseActivity getContextActivity(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.activity;
    }

    public static CardAdapter getAdapter(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.adapter;
    }

    public static BasePresenter getPresenter(SecretCardListActivity secretCardListActivity) {
        return secretCardListActivity.presenter;
    }
}
