/*
 * Response holding lists of user ids grouped by relation: responded, messaged, marked not right in
 * each direction, blocked in each direction, and who sent requests.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetBaseDataOfCalResponseRateRes extends BaseRes{


    public DataBean data;

    public static class DataBean {

        public List<Long> responseUserIds;
        public List<Long> messageUserIds;
        public List<Long> beNotRightUserIds;
        public List<Long> blackUserIds;
        public List<Long> beBlackUserIds;
        public List<Long> notRightUserIds;
        public List<Long> requestMeUserIds;
    }
}
