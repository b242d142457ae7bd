/*
 * Receives the industry-selection broadcast while the profile editor is open and writes the chosen
 * industry, plus an optional profession, into the editor's request. The industry name and id are
 * always set, and the profession name and id are set or cleared to null together. The label shows
 * the profession name when one was chosen, and otherwise the industry name.
 */
package app.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;

import app.constant.AppBroadcastActions;

public class IndustryPickReceiver extends BroadcastReceiver {

    public final UserBaseEditActivity activity;

    public IndustryPickReceiver(UserBaseEditActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (AppBroadcastActions.INDUSTRY_SELECTED.equals(action)) {

            AddUserBaseReq reqRef = activity.ensureEditReq();

            // The Industry extra is required here; the Professional extra may be absent and is
            // handled as null below.
            GetProfessionalRes.DataBean industry = (GetProfessionalRes.DataBean) intent
                    .getSerializableExtra("Industry");
            GetProfessionalRes.DataBean profession = (GetProfessionalRes.DataBean) intent
                    .getSerializableExtra("Professional");

            reqRef.industry = industry.name;
            reqRef.industryId = industry.id;
            reqRef.professional = (profession == null) ? null : profession.name;
            reqRef.professionalId = (profession == null) ? null : profession.id;

            String text = (profession == null) ? industry.name : profession.name;
            activity.industryText.setText(text);
        }
    }
}
