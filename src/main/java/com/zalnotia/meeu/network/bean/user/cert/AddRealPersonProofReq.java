/*
 * Real-person verification request carrying the document type and number, two photo URLs and the
 * real name.
 */
package com.zalnotia.meeu.network.bean.user.cert;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddRealPersonProofReq extends BaseReq {
    // (必填)证件id
    public Integer idCardType;
    // (必填)证件号码
    public String idCardCode;
    // (必填)持证照
    public String holdPhotoUrl;
    // (选填)证件照
    public String photoUrl;
    // (必填)真实姓名
    public String realName;
}
