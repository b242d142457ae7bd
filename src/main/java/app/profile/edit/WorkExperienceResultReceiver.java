/*
 * Applies picker results to the work experience being edited: an area broadcast fills country,
 * province and city and refreshes the location text, and a professional broadcast fills industry
 * and profession and refreshes that label. Either one hides the type row, since a field now has
 * content.
 */
package app.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;

import app.constant.AppBroadcastActions;
import app.util.LanguageUtil;

public class WorkExperienceResultReceiver extends BroadcastReceiver {
    public final WorkExperienceEditActivity activity;

    public WorkExperienceResultReceiver(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than these two are ignored.
        String action = intent.getAction();
        if (AppBroadcastActions.ACTION_AREA_SELECTED.equals(action)) {
            GetAreaRes.DataBean country = (GetAreaRes.DataBean) intent.getSerializableExtra(
                    "Country");
            GetAreaRes.DataBean province = (GetAreaRes.DataBean) intent.getSerializableExtra(
                    "Province");
            GetAreaRes.DataBean city = (GetAreaRes.DataBean) intent.getSerializableExtra(
                    "City");
            // A missing level is written as null, clearing any earlier choice at that level.
            activity.experience.countryId = (country == null) ? null : country.id;
            activity.experience.provinceId = (province == null) ? null : province.id;
            activity.experience.cityId = (city == null) ? null : city.id;
            // One language code is used for all three names so that they match.
            int lang = LanguageUtil.getLanguageCode();
            activity.experience.country = (country == null) ? null : country.getNameByLang(lang);
            activity.experience.province = (province == null) ? null : province.getNameByLang(lang);
            activity.experience.city = (city == null) ? null : city.getNameByLang(lang);
            activity.whereText.setText(activity.experience.getWhereText());
            activity.typeRow.setVisibility(View.GONE);
        }

        else if (AppBroadcastActions.ACTION_PROFESSIONAL_SELECTED.equals(action)) {
            GetProfessionalRes.DataBean industry = (GetProfessionalRes.DataBean) intent.getSerializableExtra(
                    "Industry");
            GetProfessionalRes.DataBean professional = (GetProfessionalRes.DataBean) intent.getSerializableExtra(
                    "Professional");
            // Industry must be present in this broadcast; only Professional may be absent, and
            // then both profession fields become null.
            activity.experience.industry = (industry.name);
            activity.experience.industryId = (industry.id);
            activity.experience.professional = (professional == null) ? null : professional.name;
            activity.experience.professionalId = (professional == null) ? null : professional.id;
            // The label shows the profession name, or the industry name when no profession was
            // picked.
            activity.professionalText.setText(professional == null ? industry.name : professional.name);
            activity.typeRow.setVisibility(View.GONE);
        }
    }
}
