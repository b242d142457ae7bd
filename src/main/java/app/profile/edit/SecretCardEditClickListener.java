/*
 * On a click, opens the secret-card edit page from the card list. It passes a fixed string to
 * SecretCardEditActivity.start and then reports the click to the analytics helper.
 * SecretCardItemClickListener makes the same call with the same string when the list belongs to
 * the signed-in user.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.zalnotia.meeu.group.me.SecretCardListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击打开秘密卡片编辑页
 */
public class SecretCardEditClickListener implements View.OnClickListener {

    public final SecretCardListActivity activity;

    public SecretCardEditClickListener(SecretCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SecretCardEditActivity.start(activity, "\u79d8\u5bc6\u7ffb\u724c\u9875");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
