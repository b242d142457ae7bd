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

/**
 * Applies area or profession picks to the work experience being edited.
 */
public class WorkExperienceResultReceiver extends BroadcastReceiver {
    public final WorkExperienceEditActivity activity;

    public WorkExperienceResultReceiver(WorkExperienceEditActivity activity) {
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
            // Each area level may be absent. A null level clears its id and name, so earlier picks
            // do not remain.
            WorkExperienceEditActivity.getExperience(activity).countryId = (country == null) ? null : country.id;
            WorkExperienceEditActivity.getExperience(activity).provinceId = (province == null) ? null : province.id;
            WorkExperienceEditActivity.getExperience(activity).cityId = (city == null) ? null : city.id;
            // Names are resolved in the app language at the time of receipt.
            int lang = LanguageUtil.getLanguageCode();
            WorkExperienceEditActivity.getExperience(activity).country = (country == null) ? null : country.getNameByLang(lang);
            WorkExperienceEditActivity.getExperience(activity).province = (province == null) ? null : province.getNameByLang(lang);
            WorkExperienceEditActivity.getExperience(activity).city = (city == null) ? null : city.getNameByLang(lang);
            WorkExperienceEditActivity.getWhereText(activity).setText(WorkExperienceEditActivity.getExperience(activity).getWhereText());
            // Once any field is set, the type row stays hidden, as in the other listeners.
            WorkExperienceEditActivity.getTypeRow(activity).setVisibility(View.GONE);
        }

        else if (AppBroadcastActions.ACTION_PROFESSIONAL_SELECTED.equals(action)) {
            GetProfessionalRes.DataBean industry = (GetProfessionalRes.DataBean) intent.getSerializableExtra(
                    "Industry");
            GetProfessionalRes.DataBean professional = (GetProfessionalRes.DataBean) intent.getSerializableExtra(
                    "Professional");
            WorkExperienceEditActivity.getExperience(activity).industry = (industry.name);
            WorkExperienceEditActivity.getExperience(activity).industryId = (industry.id);
            // The profession is optional. Without it, its fields are cleared and the industry name
            // is shown instead.
            WorkExperienceEditActivity.getExperience(activity).professional = (professional == null) ? null : professional.name;
            WorkExperienceEditActivity.getExperience(activity).professionalId = (professional == null) ? null : professional.id;
            WorkExperienceEditActivity.getProfessionalText(activity).setText(professional == null ? industry.name : professional.name);
            // Other broadcast actions are ignored.
            WorkExperienceEditActivity.getTypeRow(activity).setVisibility(View.GONE);
        }
    }
}
