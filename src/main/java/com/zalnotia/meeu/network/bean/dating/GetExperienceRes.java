/*
 * Experience type list response; each type has an id, a name, a picture URL, document text and a
 * language type.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetExperienceRes extends BaseRes {


    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public Long id;
        public String name;
        public String picUrl;
        public String document;
        public Integer languageType;

    }
}
