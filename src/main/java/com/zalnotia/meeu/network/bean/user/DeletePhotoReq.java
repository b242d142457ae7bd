/*
 * Request naming the photo to delete by its Long id.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class DeletePhotoReq extends BaseReq {
    public Long id;
}
