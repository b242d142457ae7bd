/*
 * Request carrying a single int type on top of the shared base request fields.
 */
package com.zalnotia.meeu.network.bean.oss;

import com.zalnotia.meeu.network.bean.BaseReq;

public class GetOssPathReq extends BaseReq {
    public int type;
}
