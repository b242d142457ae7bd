/*
 * Drives one sign-in attempt as a callback chain. A start method records the login type and
 * credentials, then loadDeviceNo, loadLocation and requestCurrentPosition run in that order, each
 * resumed by a listener or observer that calls back into this object. PositionObserver then picks
 * requestFlashLogin, requestAddUserLogin or requestMemberRegist by loginType, and the matching
 * observer reports the outcome. Device number and location are cached in fields, so later attempts
 * on the same instance skip those lookups. The static save methods persist a returned session to
 * AppConstants and preferences.
 */
package app.dating.chat;

import android.app.Activity;
import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.analytics.DeviceIdHelper;
import app.analytics.LocationHelper;
import app.config.AppConstants;
import app.util.DateUtils;
import app.util.LanguageUtil;
import app.util.NumberUtils;
import app.util.PrefUtils;
import com.baidu.location.BDLocation;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.base.GetCurrentPositionReq;
import com.zalnotia.meeu.network.bean.base.GetCurrentPositionRes;
import com.zalnotia.meeu.network.bean.user.AddUserLoginReq;
import com.zalnotia.meeu.network.bean.user.FlashLoginReq;
import com.zalnotia.meeu.network.bean.user.FlashLoginRes;
import com.zalnotia.meeu.network.bean.user.MemberRegistReq;
import com.zalnotia.meeu.network.bean.user.MemberRegistRes;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

public class LoginManager {

    /**
     * Used as the Context for the device id lookup, preference reads and the request observers.
     */
    public Activity activity;

    // 1: tel + code, 2: flash login, 3: tel + token, 4: device sign-in
    public int loginType;
    /**
     * tel, code, flashToken, token, userId and sex are filled only by the start methods that use
     * them. Values from an earlier attempt on the same instance are not cleared.
     */
    public String tel;
    public String code;
    public String flashToken;
    public String token;
    public Long userId;
    public Integer sex;
    public String deviceNo;
    /**
     * Set by PositionObserver only on a successful response with data; a failed position call
     * keeps whatever an earlier call stored.
     */
    public GetCurrentPositionRes position;
    public BDLocation location;
    /**
     * FlashLoginObserver and MemberRegistObserver call into this without a null check, so it must
     * be set before startFlashLogin, startMemberRegist or startRegisteredLogin.
     */
    public LoginCallback callback;

    public LoginManager(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void startMemberRegist(String tel, String code) {
        // MemberRegistObserver ends this timer on a response; it is removed on error or on device
        // id failure.
        AnalyticsTracker.beginTimer("memberRegist");

        this.loginType = 1;
        this.tel = tel;
        this.code = code;
        loadDeviceNo();
    }

    public void startFlashLogin(String flashToken) {
        AnalyticsTracker.beginTimer("flashLogin");

        this.loginType = 2;
        this.flashToken = flashToken;
        loadDeviceNo();
    }

    public void startRegisteredLogin(String tel, String token, Long userId) {
        AnalyticsTracker.beginTimer("memberRegist");

        this.loginType = 3;
        this.tel = tel;
        this.token = token;
        this.userId = userId;

        // Reuses the sex saved by an earlier session. The save methods write -1 when sex is null,
        // and -1 becomes null in the request here.
        final int lastSex = PrefUtils.getInt3(activity, "Sex", -1);
        this.sex = lastSex == -1 ? null : lastSex;

        loadDeviceNo();
    }

    /**
     * Device sign-in takes the phone number from preferences rather than from fields, and unlike
     * the other start methods it starts no analytics timer.
     */
    public void restartDeviceLogin() {
        this.loginType = 4;
        loadDeviceNo();
    }

    public final void loadDeviceNo() {
        // This null check is the cache: a device id from an earlier attempt goes straight to the
        // location step.
        if (this.deviceNo == null) {
            new DeviceIdHelper().getDeviceId(activity, new DeviceIdListener(this));
        } else {
            loadLocation();
        }
    }

    public final void loadLocation() {
        // Uses the same caching as loadDeviceNo; each lookup creates a new LocationHelper.
        if (location == null) {
            LocationHelper mLocationHelper = new LocationHelper(MyApplication.getInstance());
            mLocationHelper.start(new LocationListener(this));
        } else {
            requestCurrentPosition();
        }
    }

    public final void requestMemberRegist() {
        final MemberRegistReq req = new MemberRegistReq();
        // tel is parsed into a Long. code, token, userId and sex are whatever the start method
        // set; for example, code is still null on the registered-login path.
        req.tel = NumberUtils.parseLongOrNull(this.tel);
        req.code = this.code;
        req.deviceNo = this.deviceNo;
        req.userId = this.userId;
        req.token = this.token;
        req.sex = this.sex;
        // Region fields are copied only when a position response was stored, and each id string is
        // parsed into an Integer.
        if (this.position != null) {
            GetCurrentPositionRes.DataBean positionData = this.position.data;
            req.countryId = NumberUtils.parseIntOrNull(positionData.countryId);
            req.country = positionData.country;
            req.provinceId = NumberUtils.parseIntOrNull(positionData.provinceId);
            req.province = positionData.province;
            req.cityId = NumberUtils.parseIntOrNull(positionData.cityId);
            req.city = positionData.city;
            req.districtId = NumberUtils.parseIntOrNull(positionData.districtId);
            req.district = positionData.district;
        }
        if (this.location != null) {
            // String concatenation turns the double into text, for example 31.23 becomes "31.23".
            req.latitude = "" + this.location.getLatitude();
            req.longitude = "" + this.location.getLongitude();
        }

        RetrofitManager.getInstance().api().memberRegist(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MemberRegistObserver(this, activity, "user/meeu/app/user/memberRegist"));
    }

    public final void requestFlashLogin() {
        FlashLoginReq req = new FlashLoginReq();
        req.deviceNo = this.deviceNo;
        // Flash login sends no user id, token or sex. Unlike the other two login requests, it also
        // sends no latitude or longitude.
        req.userId = null;
        req.token = null;
        req.sex = null;
        req.flashToken = this.flashToken;
        if (this.position != null) {
            GetCurrentPositionRes.DataBean positionData = this.position.data;
            req.countryId = NumberUtils.parseIntOrNull(positionData.countryId);
            req.country = positionData.country;
            req.provinceId = NumberUtils.parseIntOrNull(positionData.provinceId);
            req.province = positionData.province;
            req.cityId = NumberUtils.parseIntOrNull(positionData.cityId);
            req.city = positionData.city;
            req.districtId = NumberUtils.parseIntOrNull(positionData.districtId);
            req.district = positionData.district;
        }

        RetrofitManager.getInstance().api().flashLogin(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlashLoginObserver(this, activity, "user/meeu/app/user/flashLogin"));
    }

    public final void requestAddUserLogin() {
        AddUserLoginReq req = new AddUserLoginReq();
        // The phone number comes from the saved "Tel" preference, not from the tel field.
        req.tel = NumberUtils.parseLongOrNull(PrefUtils.getString2(activity, "Tel"));
        req.deviceNo = this.deviceNo;
        if (this.position != null) {
            GetCurrentPositionRes.DataBean positionData = this.position.data;
            req.countryId = NumberUtils.parseIntOrNull(positionData.countryId);
            req.country = positionData.country;
            req.provinceId = NumberUtils.parseIntOrNull(positionData.provinceId);
            req.province = positionData.province;
            req.cityId = NumberUtils.parseIntOrNull(positionData.cityId);
            req.city = positionData.city;
            req.districtId = NumberUtils.parseIntOrNull(positionData.districtId);
            req.district = positionData.district;
        }
        if (this.location != null) {
            req.latitude = "" + this.location.getLatitude();
            req.longitude = "" + this.location.getLongitude();
        }

        RetrofitManager.getInstance().api().addUserLogin(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignInObserver(this, activity, "user/meeu/app/user/addUserLogin"));
    }

    public final void requestCurrentPosition() {
        GetCurrentPositionReq req = new GetCurrentPositionReq();
        // Without a location the request goes out with lat and lng unset. PositionObserver
        // continues to the login request either way.
        if (location != null) {
            req.lat = "" + location.getLatitude();
            req.lng = "" + location.getLongitude();
        }

        RetrofitManager.getInstance().api().getCurrentPosition(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PositionObserver(this, activity, "base/meeu/app/base/getCurrentPosition"));
    }

    /**
     * Callers subclass this and override what they need. onFlashLogin and onMemberRegist do
     * nothing by default.
     */
    public static class LoginCallback {

        public void onFlashLogin(FlashLoginRes res) { }

        public void onMemberRegist(MemberRegistRes res) { }

        public void onError(ApiException e) {
            // Fails fast unless overridden
            throw null;
        }
    }

    public static void saveMemberRegistSession(Context context, int loginStatus, String tel, MemberRegistRes.DataBean dataBean, boolean appFirstStart) {
        // A missing userId is kept as 0 in AppConstants but saved as -1 in preferences. A missing
        // sex is saved as -1, which startRegisteredLogin maps back to null.
        AppConstants.userId = dataBean.userId == null ? 0 : dataBean.userId;
        AppConstants.token = dataBean.token;
        AppConstants.sex = dataBean.sex;

        AnalyticsTracker.loginUser();

        // commit writes the whole session synchronously. "LoginType" is saved as 1 whichever path
        // produced the session.
        PrefUtils.getPrefs(context).edit()
                .putInt("LoginStatus", loginStatus)
                .putInt("LoginVersion", LanguageUtil.getVersionCode(context))
                .putLong("LoginTime", System.currentTimeMillis())
                .putLong("SignInTime", System.currentTimeMillis())
                .putInt("LoginType", 1)
                .putString("Tel", tel)
                .putString("Token", dataBean.token)
                .putLong("UserId", dataBean.userId == null ? -1 : dataBean.userId)
                .putString("UserName", dataBean.userName)
                .putString("HeadPicUrl", dataBean.headPicUrl)
                .putInt("Sex", dataBean.sex == null ? -1 : dataBean.sex)
                .putString("BirthDay", DateUtils.formatString(dataBean.birthDay))
                .putString("WyyToken", dataBean.wyyToken)
                .commit();

        // RPStatus is set to -2 only when this is not the app's first start; saveFlashLoginSession
        // writes it unconditionally.
        if (!appFirstStart) {
            PrefUtils.putInt2(context, "RPStatus", -2);
        }
    }

    /**
     * Same session layout as saveMemberRegistSession, except that the saved phone number comes
     * from the response's phoneNum.
     */
    public static void saveFlashLoginSession(Context context, int loginStatus, FlashLoginRes.DataBean dataBean) {
        AppConstants.userId = dataBean.userId == null ? 0 : dataBean.userId;
        AppConstants.token = dataBean.token;
        AppConstants.sex = dataBean.sex;

        AnalyticsTracker.loginUser();

        PrefUtils.getPrefs(context).edit()
                .putInt("LoginStatus", loginStatus)
                .putInt("LoginVersion", LanguageUtil.getVersionCode(context))
                .putLong("LoginTime", System.currentTimeMillis())
                .putLong("SignInTime", System.currentTimeMillis())
                .putInt("LoginType", 1)
                .putString("Tel", dataBean.phoneNum)
                .putString("Token", dataBean.token)
                .putLong("UserId", dataBean.userId == null ? -1 : dataBean.userId)
                .putString("UserName", dataBean.userName)
                .putString("HeadPicUrl", dataBean.headPicUrl)
                .putInt("Sex", dataBean.sex == null ? -1 : dataBean.sex)
                .putString("BirthDay", DateUtils.formatString(dataBean.birthDay))
                .putInt("RPStatus", -2)
                .putString("WyyToken", dataBean.wyyToken)
                .commit();
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setPosition(GetCurrentPositionRes position) {
        this.position = position;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public int getLoginType() {
        return loginType;
    }

    public LoginCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }
}
