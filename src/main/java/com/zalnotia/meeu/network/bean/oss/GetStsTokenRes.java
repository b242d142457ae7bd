/*
 * Response whose data holds temporary credentials (key id, key secret and security token), an
 * expiration string, a request id and a file path, all as strings.
 */
package com.zalnotia.meeu.network.bean.oss;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetStsTokenRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        public String securityToken;
        public String accessKeySecret;
        public String accessKeyId;
        public String requestId;
        public String expiration;
        public String filePath;
    }
}
