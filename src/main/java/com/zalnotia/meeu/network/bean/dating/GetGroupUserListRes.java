/*
 * Response holding a list of GroupUser entries and an opposite value.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetGroupUserListRes extends BaseRes {
    public DataBean data;

    public static class DataBean {
        public Integer opposite;
        public List<GroupUser> groupUserInfoListRes;
    }
}
