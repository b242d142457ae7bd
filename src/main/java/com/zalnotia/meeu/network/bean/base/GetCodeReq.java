/*
 * Request with a phone number and a type code, on top of the common fields.
 */
package com.zalnotia.meeu.network.bean.base;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetCodeReq extends BaseReq {

    /**
     * 手机号
     */
    public String tel;

    /**
     * 类型
     */
    public Integer type;

}
