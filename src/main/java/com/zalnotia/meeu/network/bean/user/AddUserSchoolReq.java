/*
 * Request naming a school by id, full name and short name.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserSchoolReq extends BaseReq {
    public Integer schoolId;
    public String schoolName;
    public String schoolShortName;
}
