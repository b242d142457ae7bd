/*
 * Version of the match response whose data is one object: the list of matched profiles plus the
 * distance filter that applies to them. The result-code constants have the same values as in
 * GetUserMacthRes, so code comparing against either class sees the same numbers.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.network.bean.BaseRes;

import java.io.Serializable;
import java.util.List;

public class GetUserMacthResV5 extends BaseRes {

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

    public DataBean data;
    public String codeRefush;

    public static class DataBean implements Serializable {
        /**
         * Profiles as MatchUserInfo objects, which carry the same display helpers as
         * GetUserMacthRes.DataBean.
         */
        public List<MatchUserInfo> userMatchInfoResList;
        /**
         * Distance option returned alongside the list, in the same form as MatchDistance.
         */
        public MatchDistance userDistanceRsRes;
    }
}
