/*
 * Makes a view VISIBLE as its animation starts, so it stays on screen for the whole animation; it
 * is the counterpart of HideOnAnimationEndListener.
 */
package app.home.presenter;

import android.view.View;
import android.view.animation.Animation;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class ShowOnAnimationStartListener extends UserHomePageActivity.EggInfoAdapter.EmptyAnimationListener {

    public final View view;
    public final UserHomePageActivity.EggInfoAdapter holder;

    public ShowOnAnimationStartListener(UserHomePageActivity.EggInfoAdapter holder, View view) {
        // The enclosing EggInfoAdapter instance is required because EmptyAnimationListener is its
        // inner class.
        holder.super();
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
    }
}
