/*
 * Request carrying four image URLs: the original image and its mask, and a proportioned image with
 * its own mask.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class AddPhotoReq extends BaseReq {
    public String originalImageUrl;
    public String originalMaskImageUrl;
    public String proportionImageUrl;
    public String proportionMaskImageUrl;
}
