/*
 * Device report request that fills several fields from device and channel helpers as soon as the
 * object is built. The caller still sets deviceId, idfa, oaid and distinctId.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseReq;

import shared.core.app.util.DeviceUtils;
import app.util.LanguageUtil;

public class AddUserDeviceActInfosReq extends BaseReq {
    public String androidid = LanguageUtil.getAndroidId();
    public String imei = LanguageUtil.getImei();
    public String mac = DeviceUtils.getMacAddress(MyApplication.getInstance());
    public String ua = LanguageUtil.getUserAgent();
    /**
     * Takes the channel code from ChannelInfo, which returns its default code when the asset gives
     * none.
     */
    public String userSource = ChannelInfo.getChannelCode(MyApplication.getInstance());
    public String optionSysten = "android";
    public String deviceId;
    public String idfa;
    public String oaid;
    public String distinctId;

}
