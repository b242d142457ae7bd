/*
 * Response that carries a list of UserGroup entries in its data field.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.group.team.UserGroup;
import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

public class GetUserGroupListRes extends BaseRes {


    public List<UserGroup> data;


}
