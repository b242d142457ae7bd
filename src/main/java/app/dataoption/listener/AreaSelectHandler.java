/*
 * Turns a location fix into area records and display text on SelectLocationActivity. Each
 * available name is matched against the activity's area database, and the names are joined into
 * locateText. A fix without a province is handled the same way as onFailure.
 */
package app.dataoption.listener;

import app.analytics.LocationHelper;
import app.util.StringUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.baidu.location.BDLocation;

public class AreaSelectHandler implements LocationHelper.LocationCallback {

    public final SelectLocationActivity activity;

    public AreaSelectHandler(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BDLocation info) {
        String provinceName = info.getProvince();
        String cityName = info.getCity();
        String districtName = info.getDistrict();
        // Returns before locating is set, so no located field changes on this path.
        if (StringUtils.isEmpty(provinceName)) {
            activity.onLocateFailed();
            return;
        }
        activity.locating = true;
        // The pattern carries its own single quotes and % wildcards, with every 省 removed. For
        // example, a province named A省 gives '%A%'.
        String like = "'%" + provinceName.replace("省", "") + "%'";
        activity.locatedProvince = activity.areaDatabase.queryArea(like);
        StringBuilder sb = new StringBuilder(provinceName);
        // The district is looked up only when a city is present, so a fix that has a district but
        // no city keeps just the province.
        if (StringUtils.isNotEmpty(cityName)) {
            like = "'%" + cityName.replace("市", "") + "%'";
            activity.locatedCity = activity.areaDatabase.queryArea(like);
            sb.append("，").append(cityName);
            if (StringUtils.isNotEmpty(districtName)) {
                like = "'%" + districtName.replace("区", "") + "%'";
                activity.locatedDistrict = activity.areaDatabase.queryArea(like);
                sb.append("，").append(districtName);
            }
        }
        activity.locateText.setText(sb.toString());
        activity.locationIcon.setBackground(activity.getResources().getDrawable(R.drawable.shape_solid_minor_circle));
    }

    @Override
    public void onFailure() {
        activity.onLocateFailed();
    }
}
