/*
 * Response whose DataBean pairs an integer status code with an ArrayList of PhotoBean entries;
 * either may be null.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.user.PhotoBean;

import java.util.ArrayList;

public class GetOtherSideUserPhotoRes extends BaseRes {


    public DataBean data;



    public static class DataBean {

        public Integer status;
        public ArrayList<PhotoBean> list;

    }
}
