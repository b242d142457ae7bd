/*
 * Per-user key/value configuration entry with two flag strings, plus key names used with it.
 * Fields default to empty strings, and each constructor sets only the fields it receives, so
 * passing null overrides a default.
 */
package com.zalnotia.meeu.entity;

public class UserConfig{
    
    public String configKey = "";
    public String configValue = "";
    public String flag1 = "";
    public String flag2 = "";
    
    /**
     * The no-argument constructor reassigns the same empty defaults the field initializers already
     * set.
     */
    public UserConfig(){
        this.configKey = "";
        this.configValue = "";
        this.flag1 = "";
        this.flag2 = "";
    }
    
    public UserConfig(String configKey){
        this.configKey = configKey;
    }
    
    public UserConfig(String configKey, String configValue){
        this.configKey = configKey;
        this.configValue = configValue;
    }
    
    public UserConfig(String configKey, String configValue, String flag1, String flag2){
        this.configKey = configKey;
        this.configValue = configValue;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    /**
     * 上次登录时间
     */
    public static final String LOGIN_TIME = "LoginTime";

    /**
     * VIP 状态
     */
    public static final String VipStatus = "VipStatus";

    /**
     * 群@标记
     */
    public static final String TEAM_AT_ME_FLAG = "TEAM_AT_ME_FLAG";

    /**
     *  加入的论坛是否显示过新功能提示
     */
    public static final String SELF_JOIN_TEAM_SHOW_TIPS = "SELF_JOIN_TEAM_SHOW_TIPS";
}
