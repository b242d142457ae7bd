/*
 * Serializable record of one school's id, name, country, province and short name; toString prints
 * every field except the short name.
 */
package com.zalnotia.meeu.entity;

import java.io.Serializable;

public class School implements Serializable {
    public Integer id;
    public String schoolName;//学校名
    public String country;//国别
    public String province;//省份
    public String schoolShortName;

    @Override
    public String toString() {
        return "School{" +
                "id=" + id +
                ", schoolName='" + schoolName + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
