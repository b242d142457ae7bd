/*
 * Dialog cancel listener that only logs a contacts-limit analytics event with the given source
 * tag.
 */
package app.dating.chat;

import android.content.DialogInterface;

import app.analytics.AnalyticsTracker;

public final class PurchaseVipCancelListener implements DialogInterface.OnCancelListener {

    public final String sourceTag;

    public PurchaseVipCancelListener(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AnalyticsTracker.trackContactsLimitTips(sourceTag, "普通上限", "关闭弹窗");
    }
}
