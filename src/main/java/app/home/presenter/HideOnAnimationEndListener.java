/*
 * Hides a view with GONE once its animation ends, as the counterpart of
 * ShowOnAnimationStartListener for the egg adapter's animations.
 */
package app.home.presenter;

import android.view.View;
import android.view.animation.Animation;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class HideOnAnimationEndListener extends UserHomePageActivity.EggInfoAdapter.EmptyAnimationListener {

    public final View view;
    public final UserHomePageActivity.EggInfoAdapter holder;

    public HideOnAnimationEndListener(UserHomePageActivity.EggInfoAdapter holder, View view) {
        // EmptyAnimationListener is an inner class of EggInfoAdapter, so its constructor needs the
        // adapter as the enclosing instance.
        holder.super();
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);

        view.setVisibility(View.GONE);
    }
}
