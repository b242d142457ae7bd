/*
 * Hides one card's item view once its animation ends, after the base listener's own end callback
 * has run. The base is an inner class of CardAdapter, so parentAdapter.super() supplies the
 * enclosing adapter it needs.
 */
package app.profile.edit;

import android.view.View;
import android.view.animation.Animation;

import com.zalnotia.meeu.group.me.SecretCardListActivity;

/**
 * 动画结束后隐藏条目视图
 */
public class SecretCardHideAnimationListener extends SecretCardListActivity.CardAdapter.NoOpAnimationListener {

    public final SecretCardListActivity.CardAdapter parentAdapter;
    public final View itemView;

    public SecretCardHideAnimationListener(SecretCardListActivity.CardAdapter parentAdapter, View itemView) {
        parentAdapter.super();
        this.parentAdapter = parentAdapter;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        itemView.setVisibility(View.GONE);
    }
}
