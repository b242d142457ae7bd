/*
 * Turns a click on its view into a delete event on the emoji module's listener, then records the
 * click for analytics.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.news.EmojiModule;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmojiSendClickListener implements View.OnClickListener {

    public final EmojiModule module;
    public EmojiSendClickListener(EmojiModule module) {
        this.module = module;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener set, the click does nothing except get tracked.
        if (this.module.eventListener !=null){
            this.module.eventListener.onDelete();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
