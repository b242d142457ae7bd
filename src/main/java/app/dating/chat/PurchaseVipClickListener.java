/*
 * Click handler that logs a contacts-limit analytics event with the given source tag and then
 * opens PurchaseVipDialogActivity.
 */
package app.dating.chat;

import android.content.Context;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PurchaseVipClickListener implements View.OnClickListener {

    public final String sourceTag;
    public final Context context;

    public PurchaseVipClickListener(String sourceTag, Context context) {
        this.sourceTag = sourceTag;
        this.context = context;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackContactsLimitTips(sourceTag, "普通上限", "开通特权");
        // The source passed on is the tag with "私信" appended, so tag "A" becomes "A私信"; the third
        // argument is null.
        PurchaseVipDialogActivity.start(context, sourceTag + "私信", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
