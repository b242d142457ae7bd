/*
 * Handles the privilege status response. On success it normalizes the data and saves it as the
 * "VipStatus" user config. Then, whether the call succeeded or failed, it asks ChatRelationHelper
 * to refresh the can-chat list.
 */
package app.dating.chat;

import android.content.Context;

import app.dao.relation.UserConfigDao;
import app.util.DateUtils;

import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

//获取用户特权状态
public final class VipStatusObserver extends ApiObserver<GetUserPrivilegeRes> {

    public final Context context;
    public VipStatusObserver(Context context, String apiMethod, boolean showProgress, Context context1) {
        super(context, apiMethod, showProgress);
        this.context = context1;
    }

    @Override
    public void onNext(GetUserPrivilegeRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            // endTime is reformatted in place, so the saved config gets the formatted value.
            res.data.endTime = DateUtils.formatString(res.data.endTime);
            // A missing level is stored as "0" rather than "null"; a level of 2 is stored as "2".
            if (res.data.level == null) {
                res.data.level = 0;
            }
            //保存用户的配置信息
            UserConfig config = new UserConfig("VipStatus", res.data.level + "", res.data.endTime, res.data.dayDecribe);
            UserConfigDao.getInstance(context).saveConfig(config);
        }

        // Runs even for an unsuccessful response, so the chat list refresh never depends on the
        // privilege result.
        ChatRelationHelper.refreshCanChatList(context);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ChatRelationHelper.refreshCanChatList(context);
    }
}
