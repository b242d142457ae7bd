/*
 * Area list response: each entry has an id, code, names in three forms, a parent id and a level.
 * getNameByLang chooses which name to show.
 */
package com.zalnotia.meeu.network.bean.base;

import com.google.gson.annotations.SerializedName;
import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetAreaRes extends BaseRes {


    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public Integer id;
        public String name;

        /**
         * The JSON key "code" is mapped to codeX because the inherited BaseRes already has a field
         * named code, and Gson rejects two fields with the same JSON name.
         */
        @SerializedName("code")
        public String codeX;
        public String nameTraditional;
        public String nameEn;
        public String namePinyin;
        public Integer pid;
        public Integer level;
        /**
         * Transient, so Gson skips it; -1 is its default.
         */
        public transient int childCount = -1;

        /**
         * Language 1 returns the traditional name, 2 the English name, and any other value the
         * plain name; for example, 0 gives name.
         */
        public String getNameByLang(int lang) {

            switch (lang) {

                case 1:
                    return nameTraditional;

                case 2:
                    return nameEn;

                default:
                    return name;
            }
        }
    }
}
