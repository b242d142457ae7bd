/*
 * One experience record with time span, place, company, industry, profession, love view and audit
 * fields, plus helpers that build display text. Love types are held in two forms: the slash-joined
 * loveId and loveName strings that travel in the data, and a transient list that getLoveTypeList
 * builds from them lazily. setLoveTypeList writes a list back into both strings, so the two stay
 * in step only if edits go through that setter. Fields marked transient are left out when the
 * object is serialized.
 */
package com.zalnotia.meeu.network.bean.dating;

import android.content.Context;

import com.zalnotia.meeu.R;

import app.util.DateUtils;
import app.util.NumberUtils;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Experience implements Serializable{

    /**
     * 经历ID
     */

    public Long id;
    /**
     * 用户id
     */
    public Long userId;

    public Long epTypeId;

    public String epTypeName;
    public Long professionalId;//职业id
    public String industry;//行业
    public Long industryId; //行业

    public String professional;
    public String loveName;

    public String loveId; //恋爱观

    /**
     * 所在地区
     */
    public String country;
    public Integer countryId;
    public String province;
    public Integer provinceId;
    public String city;
    public Integer cityId;
    public Integer startAge;
    public Integer endAge;

    /**
     * 经历描述
     */
    public String describtion;
    public String companyName;//公司名称

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 开始时间
     */
    public String startTime;

    public Integer status;


    /**
     * 审核人id
     */
    public Long auditPersonId;

    public String auditTime;

    public String auditPerson;

    public String createTime;

    public String updateTime;

    public String area;

    /**
     * Any end year at or above this value is shown as still ongoing; the field is not final, so it
     * can change at runtime.
     */
    public static int YEAR_AS_YET = 2200;
    /**
     * These are the epTypeId values for the love and work experience types.
     */
    public static final Long EPTYPE_LOVE = 7L;
    public static final Long EPTYPE_WORK = 10L;


    public transient ArrayList<GetLoveTypeRes.DataBean> loveTypeList;
    public transient String epHint;
    public transient boolean isExpanded;

    /**
     * Returns null if either time is empty. If the end year is 2200 or later, the text is the
     * start as yyyy.MM, a hyphen and the stillgoing string; otherwise both ends are shown as
     * yyyy.MM joined by a hyphen.
     */
    public String getTimeText(Context context) {
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime))
            return null;
        if (DateUtils.getYear(endTime) >= YEAR_AS_YET) {
            return DateUtils.formatWithPattern(startTime, "yyyy.MM") + "-" + context.getString(R.string.stillgoing);
        } else {
            return DateUtils.formatWithPattern(startTime, "yyyy.MM") + "-" + DateUtils.formatWithPattern(endTime, "yyyy.MM");
        }
    }

    /**
     * Picks the most specific place that is not null: city, then province, then country, otherwise
     * an empty string. An empty but non-null city is still returned.
     */
    public String getWhereText() {
        if (city != null) {
            return city;
        } else if (province != null) {
            return province;
        } else if (country != null) {
            return country;
        } else {
            return "";
        }
    }

    /**
     * Cycles through three drawables by index mod 3: 0 gives flower1, 1 gives flower2, 2 gives
     * flower3 and 3 gives flower1 again. A negative index, such as -1, leaves a negative remainder
     * and gets flower1.
     */
    public static int getIndicatorDrawableId(int groupIndex){
        int i = groupIndex % 3;
        if (i == 1) {
            return R.drawable.indicator_flower2;
        } else if (i == 2) {
            return R.drawable.indicator_flower3;
        } else {
            return R.drawable.indicator_flower1;
        }
    }

    /**
     * The list is built once and cached; later direct changes to loveId or loveName are not seen.
     * If both strings are empty, it returns null.
     */
    public ArrayList<GetLoveTypeRes.DataBean> getLoveTypeList() {
        if (loveTypeList == null) {
            if (StringUtils.isNotEmpty(loveId)) {
                // Ids and names are paired by position. For loveId "3/5" and loveName "A", the
                // list holds id 3 named "A" and id 5 with an empty name.
                String ss[] = loveId.split("/");
                if (ss.length > 0) {
                    loveTypeList = new ArrayList<>();
                    String names[] = loveName != null ? loveName.split("/") : new String[0];
                    for (int j = 0; j < ss.length; ++j) {
                        GetLoveTypeRes.DataBean type = new GetLoveTypeRes.DataBean();
                        // A segment that parses to null is dropped, so the list can be shorter
                        // than the id string.
                        type.id = NumberUtils.parseLongOrNull(ss[j]);
                        type.loveName = j < names.length ? names[j] : "";
                        // Entries built from ids are marked selected, while entries built from
                        // names alone keep the default false.
                        type.selected = true;
                        if (type.id != null) {
                            loveTypeList.add(type);
                        }
                    }
                }
            } else if (StringUtils.isNotEmpty(loveName)) {
                // With no ids, an entry is made from each non-empty name segment, and those
                // entries have a null id.
                String loveName_ss[] = loveName.split("/");
                if (loveName_ss.length > 0) {
                    loveTypeList = new ArrayList<>();
                    for (String name1 : loveName_ss) {
                        GetLoveTypeRes.DataBean type = new GetLoveTypeRes.DataBean();
                        type.loveName = name1;
                        if (StringUtils.isNotEmpty(type.loveName))
                            loveTypeList.add(type);
                    }
                }
            }
        }
        return loveTypeList;
    }

    /**
     * A null list sets both strings to null and an empty list sets both to "". Otherwise ids and
     * names are joined with "/" in list order; for ids 3 and 5 named A and B, the strings become
     * "3/5" and "A/B". A null id or name is written as the text "null".
     */
    public void setLoveTypeList(ArrayList<GetLoveTypeRes.DataBean> loveTypeList) {

        this.loveTypeList = loveTypeList;
        if (this.loveTypeList == null) {
            loveId = null;
            loveName = null;
        } else if (this.loveTypeList.size() == 0) {
            loveId = "";
            loveName = "";
        } else {
            loveId = "" + this.loveTypeList.get(0).id;
            loveName = "" + this.loveTypeList.get(0).loveName;
            for (int j = 1; j < this.loveTypeList.size(); ++j) {
                loveId += "/" + this.loveTypeList.get(j).id;
                loveName += "/" + this.loveTypeList.get(j).loveName;
            }
        }
    }
}
