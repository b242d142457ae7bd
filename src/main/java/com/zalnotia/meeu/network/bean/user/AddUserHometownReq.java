/*
 * Request setting the hometown as four nullable id and name pairs: province, city, country and
 * district.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserHometownReq extends BaseReq {
    public Integer hometownProvinceId;
    public String hometownProvince;
    public Integer hometownCityId;
    public String hometownCity;
    public Integer hometownCountryId;
    public String hometownCountry;
    public Integer hometownDistrictId;
    public String hometownDistrict;
}
