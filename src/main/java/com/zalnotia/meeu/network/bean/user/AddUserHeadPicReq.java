/*
 * Request carrying one head picture URL string.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddUserHeadPicReq extends BaseReq {
    public String headPicUrl;
}
