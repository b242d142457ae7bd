/*
 * Profile request bundling basic user details: name, birthday, age, height, weight, school,
 * profession, industry, income and hometown. Each field is a boxed or reference type, so any of
 * them may stay null.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserBaseReq extends BaseReq {
    public String userName;
    public String birthDay;
    public Integer age;
    public Integer height;
    /**
     * Weight travels as a String, while height is an Integer.
     */
    public String weight;
    public String schoolName;
    public Integer schoolRecord;
    public Long professionalId;
    public String professional;
    public Long industryId;
    public String industry;
    public Integer annualIncome;
    /**
     * The hometown comes as four id and name pairs: province, city, country and district.
     */
    public Integer hometownProvinceId;
    public String hometownProvince;
    public Integer hometownCityId;
    public String hometownCity;
    public Integer hometownCountryId;
    public String hometownCountry;
    public Integer hometownDistrictId;
    public String hometownDistrict;

}
