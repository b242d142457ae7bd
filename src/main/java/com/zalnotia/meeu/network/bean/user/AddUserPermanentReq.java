/*
 * Request setting the permanent residence as four nullable id and name pairs: province, city,
 * country and district.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserPermanentReq extends BaseReq {
    public Integer permanentProvinceId;
    public String permanentProvince;
    public Integer permanentCityId;
    public String permanentCity;
    public Integer permanentCountryId;
    public String permanentCountry;
    public Integer permanentDistrictId;
    public String permanentDistrict;
}
