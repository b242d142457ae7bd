/*
 * Handles the area-selected broadcast for the love experience editor. It reads three serialized
 * area levels (country, province, city) from the intent extras and writes each level's id and
 * localized name onto the activity's experience. It then refreshes the area label. A level missing
 * from the intent sets both its id and name to null rather than keeping the earlier value.
 */
package app.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.constant.AppBroadcastActions;
import app.util.LanguageUtil;

import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

public class AreaSelectReceiver extends BroadcastReceiver {

    public final LoveExperienceEditActivity activity;

    public AreaSelectReceiver(LoveExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action leaves the experience and label untouched.
        if (AppBroadcastActions.AREA_SELECTED.equals(action)) {
            GetAreaRes.DataBean country = (GetAreaRes.DataBean) intent.getSerializableExtra("Country");
            GetAreaRes.DataBean province = (GetAreaRes.DataBean) intent.getSerializableExtra("Province");
            GetAreaRes.DataBean city = (GetAreaRes.DataBean) intent.getSerializableExtra("City");
            activity.experience.countryId = country == null ? null : country.id;
            activity.experience.provinceId = province == null ? null : province.id;
            activity.experience.cityId = city == null ? null : city.id;
            // The language type is read once, so all three names come from the same language.
            int language = LanguageUtil.getLanguageType();
            activity.experience.country = country == null ? null : country.getNameByLang(language);
            activity.experience.province = province == null ? null : province.getNameByLang(language);
            activity.experience.city = city == null ? null : city.getNameByLang(language);
            // The label is rebuilt only after all six fields are set, so it reflects the complete
            // new selection.
            activity.areaText.setText(activity.experience.getWhereText());
        }

    }

}
