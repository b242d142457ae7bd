/*
 * Starts the not-right list activity from the tapped view's own context, then reports the click to
 * the Sensors analytics SDK. The two stored holder and adapter references are not read by the
 * click itself.
 */
package app.dating.ui;

import android.content.Intent;
import android.view.View;

import com.zalnotia.meeu.group.news.NotRightListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Opens NotRightListActivity from the special entry row.
 */
public class NotRightListClickListener implements View.OnClickListener {
    public final NewsListFragment.MessageAdapter.SpecialEntryHolder nested;
    public final NewsListFragment.MessageAdapter owner;

    public NotRightListClickListener(NewsListFragment.MessageAdapter.SpecialEntryHolder nested, NewsListFragment.MessageAdapter owner) {
        this.nested = nested;
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), NotRightListActivity.class));
        // Analytics tracking runs after the intent has been handed to startActivity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
