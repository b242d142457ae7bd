/*
 * Response whose DataBean carries two integer status codes, inviteStatus and photoStatus, each
 * nullable.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class GetUserInviteStatusRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Integer inviteStatus;
        public Integer photoStatus;
    }
}
