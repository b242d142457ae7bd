/*
 * Applies the current-position response to the match fragment's title, bottom bar and filter view.
 * A success with data and a non-null provinceId is stored on the fragment and shown as a
 * province/city/district prompt with the bar visible. Any other response shows the filter and a
 * generic prompt.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.network.bean.base.GetCurrentPositionRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CurrentPositionObserver extends ApiObserver<GetCurrentPositionRes> {

    public final MatchV5Fragment panel;

    public CurrentPositionObserver(MatchV5Fragment tag, String msg) {
        super(msg);
        panel = tag;
    }

    @Override
    public void onNext(GetCurrentPositionRes value) {
        // The base observer's handling runs before any view is touched.
        super.onNext(value);
        if (value.success && value.data != null && value.data.provinceId != null) {
            panel.currentPosition = value;
            panel.bottomBar.setVisibility(View.VISIBLE);
            panel.filterView.setVisibility(View.GONE);
            String province = value.data.province;
            String city = value.data.city;
            String district = value.data.district;

            // Only provinceId is checked, so a null province, city or district is concatenated as
            // "null".
            panel.titleView.setText("你的常住地是" + province + "/" + city + "/" + district + "吗？");
        } else {
            panel.bottomBar.setVisibility(View.GONE);
            panel.filterView.setVisibility(View.VISIBLE);
            panel.titleView.setText("确认您的常住地信息，将获得更精准的同城推荐");
        }
    }
}
