package app.dataoption.listener;

import app.analytics.LocationHelper;
import app.util.StringUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import d.c.c.c_2;

/**
 * Maps a located address onto local area records. The province is required; the city is tried only
 * if present, and the district only if the city is.
 */
public class AreaSelectHandler implements LocationHelper.LocationCallback {

    public final SelectLocationActivity activity;

    public AreaSelectHandler(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(c_2 info) {
        String provinceName = info.A();
        String cityName = info.c();
        String districtName = info.s();
        // Without a province nothing can be matched, so this is handled like a failed locate.
        if (StringUtils.isEmpty(provinceName)) {
            SelectLocationActivity.callLocateFailed(activity);
            return;
        }
        SelectLocationActivity.setLocating(activity, true);
        // The suffix is stripped so the LIKE pattern also matches names stored without it, e.g.
        // "广东省" becomes '%广东%'. The pattern includes its own quotes.
        String like = "'%" + provinceName.replace("省", "") + "%'";
        SelectLocationActivity.setLocatedProvince(activity, SelectLocationActivity.getAreaDatabase(activity).queryArea(like));
        StringBuilder sb = new StringBuilder(provinceName);
        if (StringUtils.isNotEmpty(cityName)) {
            like = "'%" + cityName.replace("市", "") + "%'";
            SelectLocationActivity.setLocatedCity(activity, SelectLocationActivity.getAreaDatabase(activity).queryArea(like));
            // The display text joins the parts with a full-width comma.
            sb.append("，").append(cityName);
            if (StringUtils.isNotEmpty(districtName)) {
                like = "'%" + districtName.replace("区", "") + "%'";
                SelectLocationActivity.setLocatedDistrict(activity, SelectLocationActivity.getAreaDatabase(activity).queryArea(like));
                sb.append("，").append(districtName);
            }
        }
        SelectLocationActivity.getLocateText(activity).setText(sb.toString());
        SelectLocationActivity.getLocationIcon(activity).setBackground(activity.getResources().getDrawable(R.drawable.shape_solid_minor_circle));
    }

    @Override
    public void onFailure() {
        SelectLocationActivity.callLocateFailed(activity);
    }
}
