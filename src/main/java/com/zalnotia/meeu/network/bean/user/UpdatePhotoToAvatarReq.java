/*
 * Request that makes the photo with the given id the avatar.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class UpdatePhotoToAvatarReq extends BaseReq {
    // (必填)照片id
    public Long id;
}
