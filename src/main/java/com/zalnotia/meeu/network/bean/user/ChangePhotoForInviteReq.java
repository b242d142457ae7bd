/*
 * Request carrying four image URLs: the original and proportioned versions, each with its own mask
 * image.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class ChangePhotoForInviteReq extends BaseReq {
    public String originalImageUrl;
    public String originalMaskImageUrl;
    public String proportionImageUrl;
    public String proportionMaskImageUrl;
}
