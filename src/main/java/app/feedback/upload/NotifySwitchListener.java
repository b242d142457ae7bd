/*
 * Writes the ring setting for the current user to RingStatusDao on each change: checked stores 0
 * and unchecked stores 1. The key is AppConstants.userId converted by NumberUtils.toStringOrNull.
 */
package app.feedback.upload;

import com.zalnotia.meeu.common.view.SwitchButton;
import com.zalnotia.meeu.group.setting.NotifySettingActivity;

import app.config.AppConstants;
import app.dao.relation.RingStatusDao;
import app.util.NumberUtils;

public class NotifySwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final NotifySettingActivity activity;

    public NotifySwitchListener(NotifySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (isChecked) {
            // There is no comparison with a stored value and no server call, so each callback
            // writes to the DAO.
            RingStatusDao.getInstance(activity).setRing(NumberUtils.toStringOrNull(AppConstants.userId), 0);
        } else {
            RingStatusDao.getInstance(activity).setRing(NumberUtils.toStringOrNull(AppConstants.userId), 1);
        }
    }
}
