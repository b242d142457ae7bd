/*
 * Request with no fields beyond those inherited from the base request.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetAliyunRpbAndPhotoStatusReq extends BaseReq {
}
