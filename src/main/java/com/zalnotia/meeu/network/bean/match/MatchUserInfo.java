/*
 * Profile of one matched user, received as part of GetUserMacthResV5.DataBean. Two helpers choose
 * display text with fallbacks: a hometown label that is never null, and an introduction taken from
 * the first usable description. The three transient flags hold client-side selection, read and
 * liked state. Gson skips transient fields by default and Java serialization leaves them out, so
 * they start false on every parsed or deserialized copy.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.dating.Experience;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 类功能说明: 匹配用户信息实体类
 */
public class MatchUserInfo implements Serializable {
    public Long id;          //匹配信息表 id
    public Long matchUserId; //对方用户 id
    public Long userId;      //当前用户 ID
    public String matchUserName;  //对方用户名
    public String matchUserPicurl; //对方用户照片
    public String createTime;    //匹配时间
    public String birthday;            //生日
    public String hometownCity;
    public String hometownProvince;
    public String weight;              //体重
    public Integer height;     //身高
    public Integer annualIncome;    //工资
    public String constellation;   //星座

    public String professional;//职业（工作）
    public String currentPosition;//当前头衔

    public Integer schoolRecord;       //学历
    public String selfDescribe;     //自我描述
    public String userExpectDescribe; //择偶条件
    public List<Experience> userExperienceRes;//经历列表
    public Long industryId;          //行业 id
    public String industry;                 //行业名
    public Long professionalId; //职业

    public Integer score;

    public Integer rpbstatus;

    /**
     * Local UI state, not read from the response.
     */
    public transient boolean selected = false; // 选中 true
    public transient boolean read; // 以读 true
    public transient boolean isInterested; // 已经喜欢，默认 false，喜欢后 true


    /**
     * Falls back from city to province to an empty string. For example, city "C" gives "C" even
     * when a province is set. An empty, non-null city is returned without falling back.
     */
    public String getHometownText() {
        String result = hometownCity;
        if (null == result) {
            result = hometownProvince;
            if (null == result) {
                result = "";
            }
        }
        return result;
    }

    /**
     * 获取用户自我介绍，
     * 顺序自我描述，择偶条件，经历中第一个非空的描述
     * <p>
     * msg 自我描述
     */
    public String getUserIntroduce() {
        // Stays null when no source passes the check.
        String result = null;

        if (StringUtils.isNotEmpty(selfDescribe)) {
            result = selfDescribe;
        } else if (StringUtils.isNotEmpty(userExpectDescribe)) {
            result = userExpectDescribe;
        } else if (userExperienceRes != null && userExperienceRes.size() > 0) {
            for (Experience ex : userExperienceRes) {
                if (StringUtils.isNotEmpty(ex.describtion)) {
                    result = ex.describtion;
                    // Keeps the first matching experience in list order.
                    break;
                }
            }
        }
        return result;
    }
}
