/*
 * Request to add or edit one experience. It carries type, place, time span, description, company,
 * industry, profession and love-view fields, with the love view given as both an id string and a
 * name.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserExperienceReq extends BaseReq {

    public Long id;

    public Long epTypeId;

    public String epTypeName;

    public Long professionalId;

    /**
     * 所在地区
     */
    public String country;
    public Integer countryId;
    public String province;
    public Integer provinceId;
    public String city;
    public Integer cityId;

    /**
     * 经历描述
     */
    public String describtion;

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 开始时间
     */
    public String startTime;

    public String companyName;
    public Long industryId; //行业
    public String industry;

    public String professional;
    public String loveName;

    public String loveId; //恋爱观


}
