/*
 * Partner requirement request: age and height ranges given as start and end pairs, annual income,
 * education, and country, province, city and district ids for both hometown and current location.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserBasicRequirementReq extends BaseReq {

    /**
     * 择偶最大年龄
     */
    public Integer ageEnd;

    /**
     * 择偶最小年龄
     */
    public Integer ageStart;

    /**
     * 年收入
     */
    public Integer annualIncome;

    /**
     * 择偶最大身高
     */
    public Integer heightEnd;

    /**
     * 择偶最小身高
     */
    public Integer heightStart;

    /**
     * 对方老家所在地-区
     */
    public Integer hometownCityId;

    /**
     * 对方老家所在地-国家
     */
    public Integer hometownCountryId;

    /**
     * 对方老家所在地-省、州
     */
    public Integer hometownProvinceId;

    /**
     * 对方所在地-区
     */
    public Integer permanentCityId;

    /**
     * 对方所在地-国家
     */
    public Integer permanentCountryId;
    /**
     * 对方所在地-乡镇、县等行政名称
     */
    public Integer permanentDistrictId;
    /**
     * 对方所在地-省、州
     */
    public Integer permanentProvinceId;

    /**
     * 学历
     */
    public Integer schoolRecord;


}
