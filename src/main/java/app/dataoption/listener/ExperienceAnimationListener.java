/*
 * Waits for the icon click animation to finish, then opens the editor that fits the tapped
 * experience type, using the activity held by the click listener.
 */
package app.dataoption.listener;

import android.view.animation.Animation;

import com.zalnotia.meeu.group.dataoption.ExperienceTypeActivity;
import com.zalnotia.meeu.group.me.ExperienceEditActivity;
import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;
import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetExperienceRes;

public class ExperienceAnimationListener implements Animation.AnimationListener {
    public final ExperienceTypeClickListener owner;
    public final GetExperienceRes.DataBean experience;

    public ExperienceAnimationListener(ExperienceTypeClickListener owner, GetExperienceRes.DataBean experience) {
        this.owner = owner;
        this.experience = experience;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // equals is called on the constant, so a null id fails both checks and falls through to
        // the generic ExperienceEditActivity branch.
        if (Experience.EPTYPE_LOVE.equals(experience.id)) {
            // The love and work editors get only the id and name with request codes 201 and 202;
            // every other type passes the whole bean with code 200.
            LoveExperienceEditActivity.startTypeSelect(owner.activity, experience.id, experience.name, 201);
        } else if (Experience.EPTYPE_WORK.equals(experience.id)) {
            WorkExperienceEditActivity.startForType(owner.activity, experience.id, experience.name, 202);
        } else {
            ExperienceEditActivity.startForEpType(owner.activity, experience, 200);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
