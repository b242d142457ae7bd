/*
 * Plays the click animation on a tapped row icon in ExperienceTypeActivity and leaves the editor
 * launch to ExperienceAnimationListener, which runs when the animation ends.
 */
package app.dataoption.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.ExperienceTypeActivity;
import com.zalnotia.meeu.network.bean.dating.GetExperienceRes;

/*
 *  页面布局Item点击事件
 */
public class ExperienceTypeClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final ExperienceTypeActivity activity;

    public ExperienceTypeClickListener(ExperienceTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks on iv_icon, the child the adapter registers, react; other child views do
        // nothing.
        final GetExperienceRes.DataBean data = (GetExperienceRes.DataBean)adapter.getItem(position);
        if (view.getId() == R.id.iv_icon) {
            // The animation is loaded fresh for each tap, so each tap gets its own listener.
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.face_button_click);
            // The listener receives this object, for its activity, and the tapped row's data,
            // captured before the animation starts.
            anim.setAnimationListener(new ExperienceAnimationListener(this, data));
            view.startAnimation(anim);
        }
    }
}
