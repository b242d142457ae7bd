/*
 * Response for a match request: data is a list of matched-user profiles, and the negative long
 * constants name the result codes the client can compare against. Each DataBean has the same
 * fields and display helpers as MatchUserInfo. Two groups of helpers pick text for display: a
 * hometown label that never returns null, and an introduction that falls back through three
 * sources. The transient flags are client-side state: Gson skips transient fields by default, so
 * parsing never fills them.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.Experience;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GetUserMacthRes extends BaseRes {

    /**
     * The -199999 to -399998 codes and the -7000xx codes are separate groups; each comment gives
     * the case it stands for.
     */
    public static final long CODE_PHOTO_INCOMPLETE = -199999L; // 照片不完善
    public static final long CODE_REFUSH_FULL_SCREEN = -299999L;// 这是我的底线了，先刷个脸吧。
    public static final long CODE_EMPTY_LIST = -399999L;// 满大人看死你了，改明儿再来刷。
    public static final long CODE_EMPTY_LIST_FULL_SCREEN = -399998L;// 满大人看死你了，改明儿再来刷。
    public static final long MATCHUSERID_NULL = -1L;// 恭喜你已经阅尽长沙妹子。

    public static final long CODE_USERINFO_INCOMPLETE = -700000L;// 你这个机智的小伙伴，要注意你的基本资料很重要哟，填了他们，才可以继续哟~
    public static final long CODE_EXPERIENCE_INCOMPLETE = -700001L;// 你这个不走寻常路的男汉子，要在筛选完美用户前留下至少两条闪闪发光的经历哟~
    public static final long CODE_REFUSH = -700002L;// 你这个嚣张的小坏蛋，这是我的底线了，先刷个脸吧(邮箱或者手机)
    public static final long CODE_SELF_DESCRIBE_INCOMPLETE = -700003L;// 不要那么害羞嘛，给自己来一漂亮的签名，这个才是女孩子注意的第一要素哟(个性签名未完善)
    public static final long CODE_EXPECT_DESCRIBE_INCOMPLETE = -700004L;//总是不太知道选什么呐……没有选择是不是大多数在选择？选一个就行(择偶条件未完善)


    public List<DataBean> data;
    /**
     * A string sent next to data, outside the profile list.
     */
    public String codeRefush;

    /**
     * Serializable so a profile can be passed as a whole object; the transient flags are left out
     * of Java serialization.
     */
    public static class DataBean implements Serializable {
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
         * Set by the client as the user interacts; these three flags start false for each parsed
         * profile.
         */
        public transient boolean selected = false; // 选中 true
        public transient boolean read; // 以读 true
        public transient boolean isInterested; // 已经喜欢，默认 false，喜欢后 true

        /**
         * Returns the city when it is non-null, otherwise the province, otherwise an empty string.
         * For example, a null city and province "P" gives "P". Only null triggers the fallback, so
         * an empty city string is returned as it is.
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
            // Stays null when no source passes the check, so callers must handle a null
            // introduction.
            String result = null;

            if (StringUtils.isNotEmpty(selfDescribe)) {
                result = selfDescribe;
            } else if (StringUtils.isNotEmpty(userExpectDescribe)) {
                result = userExpectDescribe;
            } else if (userExperienceRes != null && userExperienceRes.size() > 0) {
                for (Experience ex : userExperienceRes) {
                    if (StringUtils.isNotEmpty(ex.describtion)) {
                        result = ex.describtion;
                        // Stops at the first experience with a description, so later ones never
                        // replace it.
                        break;
                    }
                }
            }
            return result;
        }
    }
}
