/*
 * Holds the common fields that every request extends. Language, sex, token and user id are copied
 * from LanguageUtil and AppConstants when each instance is created, so changes to those values
 * reach only requests built afterwards.
 */
package com.zalnotia.meeu.network.bean;

import app.config.AppConstants;
import app.util.LanguageUtil;

public class BaseReq {

    /**
     * app_id
     */
    public String appId = "meeu";

    /**
     * app_type
     * default = 0
     */
    public Integer appType = 0;

    /**
     * 平台版本号
     */
    public String appVersion = "1.4.3";

    /**
     * 语言
     */
    public Integer languageType = LanguageUtil.getLanguageType();

    /**
     * 性别
     */
    public Integer sex = AppConstants.sex;

    /**
     * 是否跳过维护
     * default = 0
     */
    public Integer skipMaintenance = 0;

    /**
     * 终端类型
     * default = 0
     */
    public Integer terminalType = 0;

    public String token = AppConstants.token;

    /**
     * 用户id
     */
    public Long userId = ( AppConstants.userId == 0 ? null : AppConstants.userId );

}
