/*
 * Forwards a tap on an emoji grid cell to the emoji module's event listener, then reports the
 * click to the Sensors Data auto-tracker.
 */
package app.dating.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalnotia.meeu.entity.msg.Emoji;
import com.zalnotia.meeu.group.news.EmojiModule;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    public final EmojiModule module;
    public EmojiItemClickListener(EmojiModule module) {
        this.module = module;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The event listener is optional. The item is looked up and cast to Emoji only when a
        // listener is registered, but the click is tracked either way.
        if (this.module.eventListener != null){
            Emoji emoji = (Emoji) parent.getItemAtPosition(position);
            this.module.eventListener.onEmojiSelected(emoji);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);

    }
}
