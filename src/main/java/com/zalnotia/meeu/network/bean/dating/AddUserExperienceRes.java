/*
 * Response returning the id of the saved experience.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

public class AddUserExperienceRes extends BaseRes {

    public DataBean data;

    public static class DataBean {

        public Long id;

    }
}
