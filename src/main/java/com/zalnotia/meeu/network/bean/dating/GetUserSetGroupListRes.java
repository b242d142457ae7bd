/*
 * Response whose DataBean describes one group: its id, name, picture url, and the list of
 * GroupUser entries. It also holds three member counts, muserNum, wuserNum and totalUserNum, which
 * are not checked against each other here.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetUserSetGroupListRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Long groupId;
        public String groupName;
        public String picUrl;
        public Integer muserNum;
        public Integer wuserNum;
        public Integer totalUserNum;
        public List<GroupUser> groupUserInfoListRes;

    }
}
