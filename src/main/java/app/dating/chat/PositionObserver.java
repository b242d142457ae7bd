/*
 * Position step of LoginManager's chain and the point where it branches. A successful response is
 * stored on the manager and a place name is saved to preferences. Then, on success, failure or
 * error alike, the login request matching loginType is sent.
 */
package app.dating.chat;

import android.content.Context;

import app.util.PrefUtils;

import com.zalnotia.meeu.network.bean.base.GetCurrentPositionRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取当前坐标
 */
public class PositionObserver extends ApiObserver<GetCurrentPositionRes> {

    public final LoginManager loginManager;

    public PositionObserver(LoginManager loginManager, Context context, String apiMethod) {
        super(context, apiMethod);
        this.loginManager = loginManager;
    }

    @Override
    public void onNext(GetCurrentPositionRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            loginManager.setPosition(res);
            GetCurrentPositionRes.DataBean dataBean = res.data;
            // Picks the most specific level whose id is present. With districtId null and cityId
            // set, the city name is saved; if all three ids are null, the country name is used.
            String position = dataBean.districtId != null ? dataBean.district : dataBean.cityId != null ? dataBean.city : dataBean.provinceId != null ? dataBean.province : dataBean.country;
            PrefUtils.putString2(loginManager.getActivity(), "CurrentPosition", position);
        }

        // 2: flash login, 4: device sign-in, others: member regist
        if (loginManager.getLoginType() == 2) {
            loginManager.requestFlashLogin();
        } else if (loginManager.getLoginType() == 4) {
            loginManager.requestAddUserLogin();
        } else {
            loginManager.requestMemberRegist();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed position call still continues the login, carrying no region data unless an
        // earlier attempt stored some.
        super.onError(e);
        if (loginManager.getLoginType() == 2) {
            loginManager.requestFlashLogin();
        } else if (loginManager.getLoginType() == 4) {
            loginManager.requestAddUserLogin();
        } else {
            loginManager.requestMemberRegist();
        }
    }
}
