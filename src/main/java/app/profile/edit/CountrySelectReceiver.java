/*
 * Listens for area selection broadcasts for the experience edit screen and copies the chosen
 * country, province and city into the experience being edited, then refreshes its location label;
 * other actions are ignored.
 */
package app.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnotia.meeu.group.me.ExperienceEditActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;

import app.constant.AppBroadcastActions;
import app.util.LanguageUtil;

public class CountrySelectReceiver extends BroadcastReceiver {
    public final ExperienceEditActivity activity;

    public CountrySelectReceiver(ExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppBroadcastActions.ACTION_AREA_SELECTED.equals(action)) {
            GetAreaRes.DataBean country = (GetAreaRes.DataBean) intent.getSerializableExtra(
                    "Country");
            GetAreaRes.DataBean province = (GetAreaRes.DataBean) intent.getSerializableExtra(
                    "Province");
            GetAreaRes.DataBean city = (GetAreaRes.DataBean) intent.getSerializableExtra(
                    "City");
            // Each level is written even when its extra is absent, so a missing level clears the
            // old value: picking only a country sets provinceId and cityId to null.
            activity.experience.countryId = (country == null) ? null : country.id;
            activity.experience.provinceId = (province == null) ? null : province.id;
            activity.experience.cityId = (city == null) ? null : city.id;
            // Names are stored in the current app language, read once so that all three levels use
            // the same code.
            int lang = LanguageUtil.getLanguageCode();
            activity.experience.country = (country == null) ? null : country.getNameByLang(lang);
            activity.experience.province = (province == null) ? null : province.getNameByLang(lang);
            activity.experience.city = (city == null) ? null : city.getNameByLang(lang);
            activity.refreshWhereLabel();
        }
    }
}
