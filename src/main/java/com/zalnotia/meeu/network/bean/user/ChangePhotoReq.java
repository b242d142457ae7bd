/*
 * Carries the same four image URLs as the add request, plus the id of an existing photo.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class ChangePhotoReq extends BaseReq {
    public Long id;
    public String originalImageUrl;
    public String originalMaskImageUrl;
    public String proportionImageUrl;
    public String proportionMaskImageUrl;
}
