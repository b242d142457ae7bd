/*
 * Response whose data is a list of PhotoBean entries directly, not a nested object.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.ArrayList;

public class GetListByUserIdRes extends BaseRes {
    public ArrayList<PhotoBean> data;
}
