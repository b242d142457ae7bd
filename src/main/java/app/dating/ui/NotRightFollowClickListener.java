/*
 * Click handler bound to one row's bean: it asks the activity's presenter to delete that user from
 * the not-right list, then sends an analytics event with the list's label and the Sensors click
 * tracking.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.news.NotRightListActivity;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListRes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class NotRightFollowClickListener implements View.OnClickListener {

    public final NotRightListActivity activity;
    public final QueryNotRightListRes.DataBean bean;
    public NotRightFollowClickListener(NotRightListActivity activity, QueryNotRightListRes.DataBean dataBean) {
        this.activity = activity;
        this.bean = dataBean;
    }

    /**
     * The activity's presenter must be a NotRightPresenter, or the cast throws ClassCastException.
     * The bean's userId is passed as it is.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        //删除不合适的用户

        ((NotRightPresenter) this.activity.presenter).deleteNotRight(this.bean.userId);
        AnalyticsTracker.trackCxlInappropriate("不合适列表");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
