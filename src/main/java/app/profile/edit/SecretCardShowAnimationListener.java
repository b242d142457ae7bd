/*
 * Shows one card's item view as soon as its animation starts, so the view is visible for the whole
 * animation. It mirrors SecretCardHideAnimationListener, and parentAdapter.super() likewise
 * supplies the enclosing CardAdapter.
 */
package app.profile.edit;

import android.view.View;
import android.view.animation.Animation;

import com.zalnotia.meeu.group.me.SecretCardListActivity;

/**
 * 动画开始时显示条目视图
 */
public class SecretCardShowAnimationListener extends SecretCardListActivity.CardAdapter.NoOpAnimationListener {

    public final SecretCardListActivity.CardAdapter parentAdapter;
    public final View itemView;

    public SecretCardShowAnimationListener(SecretCardListActivity.CardAdapter parentAdapter, View itemView) {
        parentAdapter.super();
        this.parentAdapter = parentAdapter;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        itemView.setVisibility(View.VISIBLE);
    }
}
