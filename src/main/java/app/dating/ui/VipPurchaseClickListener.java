/*
 * Opens the VIP purchase dialog screen from the interested-in-me fragment's activity. It passes
 * the same source label that HomepageAuthorityObserver uses, with null as the last argument, then
 * reports the click to Sensors analytics.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 直接跳至VIP购买界面.
 */
public class VipPurchaseClickListener implements View.OnClickListener
{
    private final InterestedMeFragment fragment;

    public VipPurchaseClickListener(InterestedMeFragment favoriteMeFragment)
    {
        this.fragment = favoriteMeFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        PurchaseVipDialogActivity.start(this.fragment.activity, "收藏我的", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
