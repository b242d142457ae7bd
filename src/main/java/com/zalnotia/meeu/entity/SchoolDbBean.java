/*
 * Holds a list of school entries under RECORDS, each with a string id and snake_case name fields.
 */
package com.zalnotia.meeu.entity;

import java.util.List;

public class SchoolDbBean {

    public List<SchoolBean> RECORDS;

    public static class SchoolBean {

        public String id;
        public String country;
        public String province;
        public String school_name;
        public String school_short_name;
    }
}
