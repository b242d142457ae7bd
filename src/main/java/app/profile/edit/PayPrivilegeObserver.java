/*
 * Refreshes the stored VIP status after a payment. A successful reply with data gets its end time
 * reformatted and a null level set to 0. It is then saved as the VipStatus UserConfig, and event
 * type 10 is posted. Any other reply does nothing.
 */
package app.profile.edit;

import app.dao.relation.UserConfigDao;
import app.event.Payload;
import app.util.DateUtils;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.group.me.PayActivity;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询用户VIP信息并保存
 */
public class PayPrivilegeObserver extends ApiObserver<GetUserPrivilegeRes> {
    private final PayActivity activity;

    public PayPrivilegeObserver(PayActivity activity, String tag) {
        // Built with a tag only, unlike the other observers here, which also pass a context.
        super(tag);
        this.activity = activity;
    }

    @Override
    public void onNext(GetUserPrivilegeRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            res.data.endTime = DateUtils.formatString(res.data.endTime);
            // Defaulting the level before string concatenation means the stored value is "0"
            // rather than "null".
            if (res.data.level == null) {
                res.data.level = 0;
            }
            // The application instance, not the activity, is used as the DAO context.
            UserConfigDao.getInstance(MyApplication.getInstance()).saveConfig(new UserConfig("VipStatus", res.data.level + "", res.data.endTime, res.data.dayDecribe));
            EventBus.getDefault().post(new Payload(10));
        }
    }
}
