/*
 * Declares the client's HTTP API as a Retrofit service interface. Each String constant holds a
 * relative endpoint path. Each method binds one of those paths to a POST request whose body is its
 * single @Body argument, and declares the response type the reply is decoded into, wrapped in an
 * RxJava 2 Observable. Retrofit generates the implementation at runtime from these annotations and
 * resolves every path against the base URL set on its builder. Many calls share the general
 * BaseReq body or the plain BaseRes reply, and the rest use request or response types of their
 * own.
 */
package com.zalnotia.meeu.network.retrofit;

import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.EmptyReq;
import com.zalnotia.meeu.network.bean.base.GetCodeReq;
import com.zalnotia.meeu.network.bean.base.GetCurrentPositionReq;
import com.zalnotia.meeu.network.bean.base.GetCurrentPositionRes;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;
import com.zalnotia.meeu.network.bean.base.GetBrinoTiaUrlRes;
import com.zalnotia.meeu.network.bean.dating.AddUserBasicRequirementReq;
import com.zalnotia.meeu.network.bean.dating.AddUserCanChatReq;
import com.zalnotia.meeu.network.bean.dating.AddUserExpectReq;
import com.zalnotia.meeu.network.bean.dating.AddUserExperienceReq;
import com.zalnotia.meeu.network.bean.dating.AddUserExperienceRes;
import com.zalnotia.meeu.network.bean.dating.AddUserInterestedReq;
import com.zalnotia.meeu.network.bean.dating.AddUserLookTimesReq;
import com.zalnotia.meeu.network.bean.dating.AddUserMaskInviteReq;
import com.zalnotia.meeu.network.bean.dating.AddUserNotRightReq;
import com.zalnotia.meeu.network.bean.dating.AddUserPerfectPhotoInviteReq;
import com.zalnotia.meeu.network.bean.dating.AddUserSelfdescribeReq;
import com.zalnotia.meeu.network.bean.dating.BlackSetReq;
import com.zalnotia.meeu.network.bean.dating.DelMyExperienceReq;
import com.zalnotia.meeu.network.bean.dating.DeleteByIdReq;
import com.zalnotia.meeu.network.bean.dating.DeleteUserCanChatReq;
import com.zalnotia.meeu.network.bean.dating.GetBaseDataOfCalResponseRateRes;
import com.zalnotia.meeu.network.bean.dating.GetCallMessageRes;
import com.zalnotia.meeu.network.bean.dating.GetCallStatusReq;
import com.zalnotia.meeu.network.bean.dating.GetCallStatusRes;
import com.zalnotia.meeu.network.bean.dating.GetExperienceRes;
import com.zalnotia.meeu.network.bean.dating.GetFriendsListReq;
import com.zalnotia.meeu.network.bean.dating.GetFriendsListRes;
import com.zalnotia.meeu.network.bean.dating.GetGroupUserListReq;
import com.zalnotia.meeu.network.bean.dating.GetGroupUserListRes;
import com.zalnotia.meeu.network.bean.dating.GetIfPmHomePageReq;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityReq;
import com.zalnotia.meeu.network.bean.dating.GetInHomepageAuthorityRes;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListReq;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;
import com.zalnotia.meeu.network.bean.dating.GetLoveTypeRes;
import com.zalnotia.meeu.network.bean.dating.GetMatchExperienceReq;
import com.zalnotia.meeu.network.bean.dating.GetMatchExperienceRes;
import com.zalnotia.meeu.network.bean.dating.GetMatchUserExpectReq;
import com.zalnotia.meeu.network.bean.dating.GetMatchUserExpectRes;
import com.zalnotia.meeu.network.bean.dating.GetMatchUserSelfdescribeReq;
import com.zalnotia.meeu.network.bean.dating.GetMatchUserSelfdescribeRes;
import com.zalnotia.meeu.network.bean.dating.GetMessageUserListReq;
import com.zalnotia.meeu.network.bean.dating.GetMessageUserListRes;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceByCTimeReq;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceByCTimeRes;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceReq;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceRes;
import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoReq;
import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoRes;
import com.zalnotia.meeu.network.bean.dating.GetPersonalCardReq;
import com.zalnotia.meeu.network.bean.dating.GetPersonalCardRes;
import com.zalnotia.meeu.network.bean.dating.GetUnLookReadCountRes;
import com.zalnotia.meeu.network.bean.dating.GetUserBasicRequirementRes;
import com.zalnotia.meeu.network.bean.dating.GetUserExistPermanentRes;
import com.zalnotia.meeu.network.bean.dating.GetUserExpectRes;
import com.zalnotia.meeu.network.bean.dating.GetUserGroupListRes;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedReq;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;
import com.zalnotia.meeu.network.bean.dating.GetUserInviteStatusReq;
import com.zalnotia.meeu.network.bean.dating.GetUserInviteStatusRes;
import com.zalnotia.meeu.network.bean.dating.GetUserResponseRateReq;
import com.zalnotia.meeu.network.bean.dating.GetUserResponseRateRes;
import com.zalnotia.meeu.network.bean.dating.GetUserSelfdescribeRes;
import com.zalnotia.meeu.network.bean.dating.GetUserSetGroupListReq;
import com.zalnotia.meeu.network.bean.dating.GetUserSetGroupListRes;
import com.zalnotia.meeu.network.bean.dating.GetWaitResponseUserIdRes;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyContentReq;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyContentRes;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyReq;
import com.zalnotia.meeu.network.bean.dating.GettUserIntimacyRes;
import com.zalnotia.meeu.network.bean.dating.GroupMsgNoDisturbingReq;
import com.zalnotia.meeu.network.bean.dating.QueryBeInterestedForMeReq;
import com.zalnotia.meeu.network.bean.dating.QueryBeInterestedForMeRes;
import com.zalnotia.meeu.network.bean.dating.QueryInterestedMeCountRes;
import com.zalnotia.meeu.network.bean.dating.QueryIsInterestedReq;
import com.zalnotia.meeu.network.bean.dating.QueryIsInterestedRes;
import com.zalnotia.meeu.network.bean.dating.QueryMineInterestedCountRes;
import com.zalnotia.meeu.network.bean.dating.QueryMineInterestedReq;
import com.zalnotia.meeu.network.bean.dating.QueryMineInterestedRes;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListReq;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListRes;
import com.zalnotia.meeu.network.bean.dating.QueryResponseRateLimitRes;
import com.zalnotia.meeu.network.bean.dating.QueryUnReadCountRes;
import com.zalnotia.meeu.network.bean.dating.QueryUserCanChatListRes;
import com.zalnotia.meeu.network.bean.dating.SyncBaseDataOfCalResponseRateReq;
import com.zalnotia.meeu.network.bean.dating.SyncWaitResponseUserIdReq;
import com.zalnotia.meeu.network.bean.dating.UpdateUserResponseRateReq;
import com.zalnotia.meeu.network.bean.match.AddLastMatchUserReq;
import com.zalnotia.meeu.network.bean.match.AddLookedMatchUserReq;
import com.zalnotia.meeu.network.bean.match.GetMatchDistanceListRes;
import com.zalnotia.meeu.network.bean.match.GetUserCodeListReq;
import com.zalnotia.meeu.network.bean.match.GetUserCodeListRes;
import com.zalnotia.meeu.network.bean.match.GetUserMacthReq;
import com.zalnotia.meeu.network.bean.match.GetUserMacthRes;
import com.zalnotia.meeu.network.bean.match.GetUserMacthResV5;
import com.zalnotia.meeu.network.bean.message.AddGroupMessageReq;
import com.zalnotia.meeu.network.bean.message.AddGroupMessageRes;
import com.zalnotia.meeu.network.bean.message.AddMessageReq;
import com.zalnotia.meeu.network.bean.message.AddMessageRes;
import com.zalnotia.meeu.network.bean.message.GetMessageLogListReq;
import com.zalnotia.meeu.network.bean.message.GetMessageLogListRes;
import com.zalnotia.meeu.network.bean.message.UpdateMsgReadStatusReq;
import com.zalnotia.meeu.network.bean.oss.GetOssPathReq;
import com.zalnotia.meeu.network.bean.oss.GetOssPathRes;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenReq;
import com.zalnotia.meeu.network.bean.oss.GetStsTokenRes;
import com.zalnotia.meeu.network.bean.user.AddPhotoReq;
import com.zalnotia.meeu.network.bean.user.AddPhotoRes;
import com.zalnotia.meeu.network.bean.user.AddReportReq;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;
import com.zalnotia.meeu.network.bean.user.AddUserBaseRes;
import com.zalnotia.meeu.network.bean.user.AddUserDeviceActInfosReq;
import com.zalnotia.meeu.network.bean.user.AddUserHeadPicReq;
import com.zalnotia.meeu.network.bean.user.AddUserHometownReq;
import com.zalnotia.meeu.network.bean.user.AddUserLoginReq;
import com.zalnotia.meeu.network.bean.user.AddUserPermanentReq;
import com.zalnotia.meeu.network.bean.user.AddUserSchoolReq;
import com.zalnotia.meeu.network.bean.user.CansolAccountReq;
import com.zalnotia.meeu.network.bean.user.ChangePhotoForInviteReq;
import com.zalnotia.meeu.network.bean.user.ChangePhotoForInviteRes;
import com.zalnotia.meeu.network.bean.user.ChangePhotoReq;
import com.zalnotia.meeu.network.bean.user.ChangePhotoRes;
import com.zalnotia.meeu.network.bean.user.CreateVipOrderReq;
import com.zalnotia.meeu.network.bean.user.CreateVipOrderRes;
import com.zalnotia.meeu.network.bean.user.DeletePhotoReq;
import com.zalnotia.meeu.network.bean.user.DeletePhotoRes;
import com.zalnotia.meeu.network.bean.user.FlashLoginReq;
import com.zalnotia.meeu.network.bean.user.FlashLoginRes;
import com.zalnotia.meeu.network.bean.user.GetAccountReq;
import com.zalnotia.meeu.network.bean.user.GetAccountRes;
import com.zalnotia.meeu.network.bean.user.GetAliyunRpbAndPhotoStatusReq;
import com.zalnotia.meeu.network.bean.user.GetAliyunRpbAndPhotoStatusRes;
import com.zalnotia.meeu.network.bean.user.GetBasicPerfectRes;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusReq;
import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.bean.user.GetCustomerUrlRes;
import com.zalnotia.meeu.network.bean.user.GetListByUserIdRes;
import com.zalnotia.meeu.network.bean.user.GetMatchUserBaseReq;
import com.zalnotia.meeu.network.bean.user.GetMatchUserBaseRes;
import com.zalnotia.meeu.network.bean.user.GetMemberStealthRes;
import com.zalnotia.meeu.network.bean.user.GetPrivacyRes;
import com.zalnotia.meeu.network.bean.user.GetPrivilegeExplainRes;
import com.zalnotia.meeu.network.bean.user.GetReportTypeReq;
import com.zalnotia.meeu.network.bean.user.GetReportTypeRes;
import com.zalnotia.meeu.network.bean.user.GetRpbContentRes;
import com.zalnotia.meeu.network.bean.user.GetStatusReq;
import com.zalnotia.meeu.network.bean.user.GetStatusRes;
import com.zalnotia.meeu.network.bean.user.GetTokenReq;
import com.zalnotia.meeu.network.bean.user.GetTokenRes;
import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;
import com.zalnotia.meeu.network.bean.user.GetUserNeedPerfectItemReq;
import com.zalnotia.meeu.network.bean.user.GetUserNeedPerfectItemRes;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeListRes;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeReq;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeRes;
import com.zalnotia.meeu.network.bean.user.JudgePrivacyPolicyReq;
import com.zalnotia.meeu.network.bean.user.MemberRegistReq;
import com.zalnotia.meeu.network.bean.user.MemberRegistRes;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoReq;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgReq;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoReq;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;
import com.zalnotia.meeu.network.bean.user.QueryPrivilegeContentListRes;
import com.zalnotia.meeu.network.bean.user.QueryStatusRes;
import com.zalnotia.meeu.network.bean.user.SetPrivacyReq;
import com.zalnotia.meeu.network.bean.user.UpdatePhotoToAvatarReq;
import com.zalnotia.meeu.network.bean.user.UpdateUserActivityTimeStatusReq;
import com.zalnotia.meeu.network.bean.user.UpdateUserEggInfoReq;
import com.zalnotia.meeu.network.bean.user.UserFeedbackReq;
import com.zalnotia.meeu.network.bean.user.ZhihuRegisterReq;
import com.zalnotia.meeu.network.bean.user.cert.AddRealPersonProofReq;
import com.zalnotia.meeu.network.bean.user.cert.GetCertificateTypeListRes;
import com.zalnotia.meeu.network.bean.version.CheckVersionRes;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * The first path segment selects the backend group: base, user, dating, match or message. No
     * path starts with a slash, so Retrofit appends each one to the base URL's own path instead of
     * replacing that path; adding a leading slash would drop whatever path the base URL carries.
     */
    public static final String CHECK_VERSION = "base/meeu/app/version/checkVersion";
    /**
     * Used by getCode, which is typed to return plain BaseRes, so callers get only what BaseRes
     * carries and no extra payload.
     */
    public static final String GET_CODE = "base/meeu/app/base/getCode";
    public static final String GET_CUSTOMER_URL = "user/meeu/app/user/getCustomerUrl";
    /**
     * Backs flashLogin, which sends a FlashLoginReq and decodes into FlashLoginRes. This is a
     * separate route from addUserLogin's ADD_USER_LOGIN.
     */
    public static final String FLASH_LOGIN = "user/meeu/app/user/flashLogin";
    /**
     * Backs editUserActivity at the end of the interface, which sends a plain BaseReq and expects
     * a plain BaseRes.
     */
    public static final String EDIT_USER_ACTIVITY = "user/meeu/app/user/editUserActivity";
    public static final String ADD_USER_LOGIN = "user/meeu/app/user/addUserLogin";
    public static final String GET_ACCOUNT = "user/meeu/app/user/getAccount";
    /**
     * Backs createVipOrder. This is one of the few user routes whose request and response types
     * both differ from the shared BaseReq and BaseRes.
     */
    public static final String CREATE_VIP_ORDER = "user/meeu/app/user/createVipOrder";

    /**
     * MEMBER_REGIST, GET_STATUS and GET_CURRENT_STATUS are three distinct routes, each with its
     * own request and response pair. The two status routes must not be interchanged, because their
     * response types differ.
     */
    public static final String MEMBER_REGIST = "user/meeu/app/user/memberRegist";
    public static final String GET_STATUS = "user/meeu/app/user/getStatus";
    public static final String GET_CURRENT_STATUS = "user/meeu/app/user/getCurrentStatus";
    /**
     * Unlike the user status routes around it, this path lives in the base group. Its method sends
     * GetCurrentPositionReq and decodes into GetCurrentPositionRes.
     */
    public static final String GET_CURRENT_POSITION = "base/meeu/app/base/getCurrentPosition";
    /**
     * GET_TOKEN and GET_STS_TOKEN look alike but point to different groups. GET_TOKEN is under
     * user/.../user and feeds getToken with GetTokenRes, while GET_STS_TOKEN is under base/.../oss
     * and feeds getStsToken with GetStsTokenRes.
     */
    public static final String GET_TOKEN = "user/meeu/app/user/getToken";
    public static final String GET_STS_TOKEN = "base/meeu/app/oss/getToken";
    /**
     * Shares the base/.../oss segment with GET_STS_TOKEN. Its method getOssPath has its own
     * request and response types.
     */
    public static final String GET_OSS_PATH = "base/meeu/app/oss/getPath";
    /**
     * Paired with GET_CERTIFICATE_TYPE_LIST below. addRealPersonProof sends a request type from
     * the cert package and gets plain BaseRes back, while the type list call sends plain BaseReq
     * and decodes into a cert-package response.
     */
    public static final String ADD_REAL_PERSON_PROOF = "user/meeu/app/user/addRealPersonProof";
    public static final String GET_CERTIFICATE_TYPE_LIST = "user/meeu/app/user/getCertificateTypeList";
    public static final String ADD_USER_SCHOOL = "user/meeu/app/user/addUserSchool";
    /**
     * Backs getProfessional, one of the two methods whose body is EmptyReq rather than BaseReq.
     */
    public static final String GET_PROFESSIONAL = "base/meeu/app/base/getProfessional";
    public static final String ADD_USER_HOME_TOWN = "user/meeu/app/user/addUserHometown";
    public static final String ADD_PHOTO = "user/meeu/app/user/addPhoto";
    public static final String ADD_USER_HEAD_PIC = "user/meeu/app/user/addUserHeadPic";
    public static final String ADD_USER_PERMANENT = "user/meeu/app/user/addUserPermanent";
    public static final String GET_SC_FRONT_URL = "base/meeu/app/base/getBrinoTiaUrl";
    /**
     * Backs addUserBase. Unlike most write calls, which return plain BaseRes, this one decodes
     * into AddUserBaseRes.
     */
    public static final String ADD_USER_BASE = "user/meeu/app/user/addUserBase";

    /**
     * The profile read routes in this block mostly take plain BaseReq. GET_MATCH_USER_BASE is the
     * exception and takes GetMatchUserBaseReq.
     */
    public static final String GET_USER_BASE = "user/meeu/app/user/getUserBase";
    public static final String GET_USER_EXIST_PERMANENT = "user/meeu/app/user/getUserExistPermanent";
    public static final String GET_BASIC_PERFECT = "user/meeu/app/user/getBasicPerfect";
    /**
     * The user's own expect and selfdescribe reads take plain BaseReq. The GET_MATCH_USER_EXPECT
     * and GET_MATCH_USER_SELF_DESCRIBE variants further down take dedicated request types instead.
     */
    public static final String GET_USER_EXPECT = "dating/meeu/app/dating/getUserExpect";
    public static final String GET_USER_SELF_DESCRIBE = "dating/meeu/app/dating/getUserSelfdescribe";
    public static final String GET_MATCH_USER_BASE = "user/meeu/app/user/getMatchUserBase";

    /**
     * Three match versions exist side by side. GET_USER_MACTH uses v3 although its name carries no
     * version, GET_USER_MACTHV4 uses v4 and GET_USER_MACTH_V5 uses v5. All three methods send
     * GetUserMacthReq. The v3 and v4 methods both decode into GetUserMacthRes, and only v5 decodes
     * into GetUserMacthResV5, so moving a caller between versions changes the response type too.
     */
    public static final String GET_USER_MACTH = "match/meeu/app/match/v3/getUserMacth";
    public static final String GET_USER_MACTH_V5 = "match/meeu/app/match/v5/getUserMacth";
    public static final String GET_USER_MACTHV4 = "match/meeu/app/match/v4/getUserMacth";
    /**
     * The match write routes are pinned to different versions: adding the last match user goes to
     * v3, while adding a looked match user goes to v5.
     */
    public static final String ADD_LAST_MATCH_USER = "match/meeu/app/match/v3/addLastMatchUser";
    public static final String ADD_LOOKED_MATCH_USER = "match/meeu/app/match/v5/addLookedMatchUser";
    public static final String GET_ALIYUN_RPB_AND_PHOTO_STATUS = "user/meeu/app/user/getAliyunRpbAndPhotoStatus";
    public static final String GET_USER_PRIVILEGE = "user/meeu/app/user/getUserPrivilege";
    /**
     * GET_USER_CODE_LIST is a v4 route and GET_MATCH_DISTANCE_LIST a v5 route. The distance list
     * call sends plain BaseReq, while the code list call sends GetUserCodeListReq.
     */
    public static final String GET_USER_CODE_LIST = "match/meeu/app/match/v4/getUserCodeList";
    public static final String GET_MATCH_DISTANCE_LIST = "match/meeu/app/match/v5/getMatchDistanceList";

    /**
     * Write counterpart of GET_USER_EXPECT. addUserExpect sends AddUserExpectReq and gets plain
     * BaseRes back.
     */
    public static final String ADD_USER_EXPECT = "dating/meeu/app/dating/addUserExpect";
    /**
     * The look routes form a set: a paged-style list with its own request type, an unread count
     * that takes plain BaseReq, and addUserLookTimes, which returns plain BaseRes.
     */
    public static final String GET_LOOK_USER_LIST = "dating/meeu/app/dating/getLookUserList";
    public static final String GET_UN_LOOK_READ_COUNT = "dating/meeu/app/dating/getUnLookReadCount";
    public static final String ADD_USER_LOOK_TIMES = "dating/meeu/app/dating/addUserLookTimes";

    /**
     * These routes sit under dating/.../userInterested rather than dating/.../dating. Their
     * constants keep that segment, so they cannot be merged with the dating routes by changing
     * only the last segment.
     */
    public static final String GET_IN_HOMEPAGE_AUTHORITY = "dating/meeu/app/userInterested/getInHomepageAuthority";
    public static final String ADD_USER_INTERESTED = "dating/meeu/app/userInterested/addUserInterested";
    public static final String QUERY_IS_INTERESTED = "dating/meeu/app/userInterested/queryIsInterested";
    public static final String QUERY_BE_INTERESTED_FOR_ME = "dating/meeu/app/userInterested/queryBeInterestedForMe";
    public static final String QUERY_MINE_INTERESTED = "dating/meeu/app/userInterested/queryMineInterested";
    /**
     * The two count routes, mine-interested and interested-me, both take plain BaseReq and decode
     * into separate count response types.
     */
    public static final String QUERY_MINE_INTERESTED_COUNT = "dating/meeu/app/userInterested/queryMineInterestedCount";
    public static final String QUERY_INTERESTED_ME_COUNT = "dating/meeu/app/userInterested/queryInterestedMeCount";
    public static final String GET_USER_INTERESTED = "dating/meeu/app/userInterested/getUserInterested";
    /**
     * This block lives under dating/.../userNotRight. DELETE_BY_ID has a general name, but its
     * path confines it to that segment, so deleteById removes entries of that list only.
     */
    public static final String ADD_USER_NOT_RIGHT = "dating/meeu/app/userNotRight/addUserNotRight";
    public static final String QUERY_NOT_RIGHT_LIST = "dating/meeu/app/userNotRight/queryNotRightList";
    public static final String DELETE_BY_ID = "dating/meeu/app/userNotRight/deleteById";

    /**
     * Although it is declared apart from the block above, this path is also in the userInterested
     * segment.
     */
    public static final String QUERY_UN_READ_COUNT = "dating/meeu/app/userInterested/queryUnReadCount";
    public static final String GET_MATCH_EXPERIENCE = "dating/meeu/app/dating/getMatchExperience";
    /**
     * This route and GET_USER_GROUP_LIST below are different endpoints. getUserSetGroupList sends
     * GetUserSetGroupListReq, while getUserGroupList sends plain BaseReq.
     */
    public static final String GET_USER_SET_GROUP_LIST = "dating/meeu/app/dating/getUserSetGroupList";

    public static final String GET_MESSAGE_USER_LIST = "dating/meeu/app/dating/getMessageUserList";
    /**
     * Both activity-time routes live under user/.../activityTime. The read takes plain BaseReq and
     * decodes into QueryStatusRes, while the update takes its own request and returns BaseRes.
     */
    public static final String QUERY_STATUS = "user/meeu/app/activityTime/queryStatus";
    public static final String UPDATE_USER_ACTIVITY_TIME_STATUS = "user/meeu/app/activityTime/updateUserActivityTimeStatus";
    public static final String ADD_USER_DEVICE_ACTINFOS="user/meeu/app/user/addUserDeviceActInfos";

    /**
     * The response-rate routes come in read and sync pairs: getWaitResponseUserId with
     * syncWaitResponseUserId, and getBaseDataOfCalResponseRate with syncBaseDataOfCalResponseRate.
     * The reads and the limit query take plain BaseReq. The syncs and updateUserResponseRate take
     * dedicated requests and return plain BaseRes.
     */
    public static final String QUERY_RESPONSE_RATE_LIMIT = "dating/meeu/app/dating/queryResponseRateLimit";
    public static final String GET_WAIT_RESPONSE_USERID="dating/meeu/app/dating/getWaitResponseUserId";
    public static final String GET_BASE_DATA_OF_CAL_RESPONSE_RATE="dating/meeu/app/dating/getBaseDataOfCalResponseRate";
    public static final String SYNC_WAIT_RESPONSE_USERID="dating/meeu/app/dating/syncWaitResponseUserId";
    public static final String UPDATE_USER_RESPONSE_RATE="dating/meeu/app/dating/updateUserResponseRate";
    public static final String SYNC_BASE_DATA_OF_CAL_RESPONSE_RATE="dating/meeu/app/dating/syncBaseDataOfCalResponseRate";
    public static final String GET_USER_RESPONSE_RATE="dating/meeu/app/dating/getUserResponseRate";

    /**
     * The three privilege routes here all take plain BaseReq. GET_USER_PRIVILEGE further up is the
     * one that takes a dedicated GetUserPrivilegeReq.
     */
    public static final String GET_PRIVILEGE_EXPLAIN = "user/meeu/app/user/getPrivilegeExplain";
    public static final String GET_USER_PRIVILEGE_LIST = "user/meeu/app/user/getUserPrivilegeList";
    public static final String QUERY_PRIVILEGE_CONTENT_LIST = "user/meeu/app/user/queryPrivilegeContentList";

    /**
     * The only routes in the message group. Sending is split into addMessage and addGroupMessage,
     * each with its own response type, and updateMsgReadStatus returns plain BaseRes.
     */
    public static final String GET_MESSAGE_LOG_LIST="message/meeu/app/message/getMessageLogList";
    public static final String ADD_MESSAGE="message/meeu/app/message/addMessage";
    public static final String ADD_GROUP_MESSAGE="message/meeu/app/message/addGroupMessage";
    public static final String UPDATE_MSG_READ_STATUS="message/meeu/app/message/updateMsgReadStatus";

    /**
     * Read side of the can-chat list, taking plain BaseReq. It is paired with ADD_USER_CAN_CHAT
     * and DELETE_USER_CAN_CHAT below, which both return plain BaseRes.
     */
    public static final String QUERY_USER_CAN_CHAT_LIST="dating/meeu/app/dating/queryUserCanChatList";
    public static final String GET_FRIENDS_LIST="dating/meeu/app/dating/getFriendsList";
    public static final String GET_USER_GROUP_LIST="dating/meeu/app/dating/getUserGroupList";
    public static final String GET_MY_EXPERIENCE="dating/meeu/app/dating/getMyExperience";

    /**
     * The only dating routes with a version segment. Both the read and the write of the basic
     * requirement go to v4, so they should move together.
     */
    public static final String GET_USER_BASIC_REQUIREMENT = "dating/meeu/app/dating/v4/getUserBasicRequirement";
    public static final String ADD_USER_BASIC_REQUIREMENT = "dating/meeu/app/dating/v4/addUserBasicRequirement";
    public static final String ADD_USER_CAN_CHAT = "dating/meeu/app/dating/addUserCanChat";
    public static final String DELETE_USER_CAN_CHAT = "dating/meeu/app/dating/deleteUserCanChat";
    /**
     * The experience routes cover add, delete, read of the user's own entries, read by CTime, and
     * a general getExperience that takes plain BaseReq. Only addUserExperience decodes into a
     * dedicated add response.
     */
    public static final String ADD_USER_EXPERIENCE = "dating/meeu/app/dating/addUserExperience";
    public static final String DEL_MY_EXPERIENCE = "dating/meeu/app/dating/delMyExperience";
    public static final String GET_MY_EXPERIENCE_BY_CTIME = "dating/meeu/app/dating/getMyExperienceByCTime";
    public static final String GET_EXPERIENCE = "dating/meeu/app/dating/getExperience";
    public static final String GET_MATCH_USER_EXPECT = "dating/meeu/app/dating/getMatchUserExpect";
    public static final String GET_MATCH_USER_SELF_DESCRIBE = "dating/meeu/app/dating/getMatchUserSelfdescribe";
    public static final String GET_GROUP_USER_LIST = "dating/meeu/app/dating/getGroupUserList";
    public static final String GROUP_MSG_NO_DISTURBING = "dating/meeu/app/dating/groupMsgNoDisturbing";
    public static final String GET_LOVE_TYPE = "dating/meeu/app/dating/getLoveType";
    public static final String GET_PERSONAL_CARD = "dating/meeu/app/dating/getPersonalCard";
    public static final String GET_OTHER_SIDE_USER_PHOTO = "dating/meeu/app/dating/getOtherSideUserPhoto";
    public static final String GET_IF_PM_HOMEPAGE = "dating/meeu/app/dating/getIfPmHomePage";
    public static final String GET_USER_INVITE_STATUS = "dating/meeu/app/dating/getUserInviteStatus";
    /**
     * Read routes for intimacy and its content. Each constant keeps the same spelling as the
     * method it backs.
     */
    public static final String GETT_USER_INTIMACY = "dating/meeu/app/dating/gettUserIntimacy";
    public static final String GETT_USER_INTIMACY_CONTENT = "dating/meeu/app/dating/gettUserIntimacyContent";
    /**
     * getCallStatus sends GetCallStatusReq, while getCallMessage sends plain BaseReq.
     */
    public static final String GET_CALL_STATUS = "dating/meeu/app/dating/getCallStatus";
    public static final String GET_CALL_MESSAGE = "dating/meeu/app/dating/getCallMessage";
    /**
     * blackSet, addUserMaskInvite, addUserPerfectPhotoInvite and addUserSelfdescribe each send
     * their own request type and all return plain BaseRes.
     */
    public static final String BLACK_SET = "dating/meeu/app/dating/blackSet";
    public static final String ADD_USER_MASK_INVITE = "dating/meeu/app/dating/addUserMaskInvite";
    public static final String ADD_USER_PERFECT_PHOTO_INVITE = "dating/meeu/app/dating/addUserPerfectPhotoInvite";
    public static final String ADD_USER_SELF_DESCRIBE = "dating/meeu/app/dating/addUserSelfdescribe";

    /**
     * The constant name does not mirror its path, which ends in defaultImg/query under the user
     * group.
     */
    public static final String QUERY_HEAD_ICON_BG = "user/meeu/app/user/defaultImg/query";
    /**
     * The photo-editing routes use the user/.../userPhoto segment, while ADD_PHOTO and
     * ADD_USER_HEAD_PIC stay under user/.../user. Both sets need checking when photo calls change.
     */
    public static final String UPDATE_PHOTO_TO_AVATAR = "user/meeu/app/userPhoto/updatePhotoToAvatar";
    /**
     * Backs changePhoto, which decodes into ChangePhotoRes.
     */
    public static final String CHANGE_HOTO = "user/meeu/app/userPhoto/changePhoto";
    public static final String GET_MEMBER_STEALTH = "user/meeu/app/user/getMemberStealth";
    /**
     * logOut sends plain BaseReq and returns plain BaseRes.
     */
    public static final String LOG_OUT = "user/meeu/app/user/logOut";
    public static final String CHANGE_PHOTO_FOR_INVITE = "user/meeu/app/userPhoto/changePhotoForInvite";
    public static final String DELETE_PHOTO = "user/meeu/app/userPhoto/deletePhoto";
    public static final String GET_LIST_BY_USERID = "user/meeu/app/userPhoto/getListByUserId";
    /**
     * The privacy pair: getPrivacy takes plain BaseReq and decodes into GetPrivacyRes, while
     * setPrivacy sends SetPrivacyReq and returns BaseRes.
     */
    public static final String GET_PRIVACY = "user/meeu/app/user/getPrivacy";
    public static final String SET_PRIVACY = "user/meeu/app/user/setPrivacy";
    /**
     * Backs cansolAccount, which sends CansolAccountReq and returns plain BaseRes.
     */
    public static final String CANSOL_ACCOUNT = "user/meeu/app/user/cansolAccount";
    public static final String GET_RPB_CONTENT = "user/meeu/app/user/getRpbContent";
    public static final String GET_USER_NEED_PERFECT_ITEM = "user/meeu/app/user/getUserNeedPerfectItem";
    public static final String ADD_REPORT = "user/meeu/app/user/addReport";
    public static final String GET_REPORT_TYPE = "user/meeu/app/user/getReportType";
    public static final String USER_FEED_BACK = "user/meeu/app/user/userFeedback";
    /**
     * Lives in its own privacyPolicy segment, separate from the privacy pair above.
     */
    public static final String JUDGE_PRIVACY_POLICY = "user/meeu/app/privacyPolicy/judgePrivacyPolicy";
    /**
     * The egg routes share user/.../egg: one reads the user's own info, one reads another user's
     * info, and one updates. The reads each have their own request and response types.
     */
    public static final String QUERY_EGG_INFO = "user/meeu/app/egg/queryEggInfo";
    public static final String QUERY_OTHERS_EGG_INFO = "user/meeu/app/egg/queryOthersEggInfo";
    public static final String UPDATE_USER_EGG_INFO = "user/meeu/app/egg/updateUserEggInfo";
    /**
     * The only path under meeu/admin. Every other path uses meeu/app.
     */
    public static final String ZHI_HU_REGISTER = "user/meeu/admin/zhihu/register";
    /**
     * The only constant not written in upper snake case. Its name is also the name of the method
     * bound to it.
     */
    public static final String ExptionTest = "user/meeu/app/userPhoto/ExptionTest";



    @POST(GET_ACCOUNT)
    Observable<GetAccountRes> getAccount(@Body GetAccountReq getAccountReq);

    /**
     * With Retrofit's RxJava 2 call adapter, each returned Observable is cold: no request leaves
     * until something subscribes, and every new subscription sends the request again. A caller
     * that subscribes twice therefore registers twice.
     */
    @POST(MEMBER_REGIST)
    Observable<MemberRegistRes> memberRegist(@Body MemberRegistReq memberRegistReq);

    @POST(GET_STATUS)
    Observable<GetStatusRes> getStatus(@Body GetStatusReq getStatusReq);

    /**
     * Returns GetCurrentStatusRes. This is a different route and type from getStatus above.
     */
    @POST(GET_CURRENT_STATUS)
    Observable<GetCurrentStatusRes> getCurrentStatus(@Body GetCurrentStatusReq getCurrentStatusReq);

    /**
     * Served by the base group, not the user group.
     */
    @POST(GET_CURRENT_POSITION)
    Observable<GetCurrentPositionRes> getCurrentPosition(@Body GetCurrentPositionReq getCurrentPositionReq);

    /**
     * Sends the general BaseReq rather than a dedicated request type, so whatever the route needs
     * has to be on BaseReq.
     */
    @POST(GET_USER_BASE)
    Observable<GetUserBaseRes> getUserBase(@Body BaseReq getUserBaseReq);

    /**
     * Writes the user's base profile and decodes the reply into AddUserBaseRes rather than plain
     * BaseRes.
     */
    @POST(ADD_USER_BASE)
    Observable<AddUserBaseRes> addUserBase(@Body AddUserBaseReq addUserBaseReq);

    /**
     * User-group token call. It is separate from getStsToken, which goes to the base oss segment.
     */
    @POST(GET_TOKEN)
    Observable<GetTokenRes> getToken(@Body GetTokenReq getTokenReq);

    /**
     * Bound to GET_STS_TOKEN under base/.../oss, and decodes into GetStsTokenRes.
     */
    @POST(GET_STS_TOKEN)
    Observable<GetStsTokenRes> getStsToken(@Body GetStsTokenReq getStsTokenReq);

    /**
     * Sends the proof and decodes only into BaseRes, so no typed result beyond that comes back.
     */
    @POST(ADD_REAL_PERSON_PROOF)
    Observable<BaseRes> addRealPersonProof(@Body AddRealPersonProofReq addRealPersonProofReq);

    /**
     * Fetches a path from the same oss segment as getStsToken, with its own request and response
     * types.
     */
    @POST(GET_OSS_PATH)
    Observable<GetOssPathRes> getOssPath(@Body GetOssPathReq getOssPathReq);

    @POST(ADD_USER_MASK_INVITE)
    Observable<BaseRes> addUserMaskInvite(@Body AddUserMaskInviteReq addUserMaskInviteReq);

    /**
     * Separate route from flashLogin. This one sends AddUserLoginReq and returns plain BaseRes.
     */
    @POST(ADD_USER_LOGIN)
    Observable<BaseRes> addUserLogin(@Body AddUserLoginReq addUserLoginReq);

    /**
     * Sends GetOtherSideUserPhotoReq to the dating group and decodes into
     * GetOtherSideUserPhotoRes.
     */
    @POST(GET_OTHER_SIDE_USER_PHOTO)
    Observable<GetOtherSideUserPhotoRes> getOtherSideUserPhoto(@Body GetOtherSideUserPhotoReq getOtherSideUserPhotoReq);

    /**
     * Reads the user's own expect with plain BaseReq. getMatchUserExpect is the variant with a
     * dedicated request.
     */
    @POST(GET_USER_EXPECT)
    Observable<GetUserExpectRes> getUserExpect(@Body BaseReq getUserExpectReq);

    /**
     * Intimacy read. Its content counterpart is gettUserIntimacyContent further down.
     */
    @POST(GETT_USER_INTIMACY)
    Observable<GettUserIntimacyRes> gettUserIntimacy(@Body GettUserIntimacyReq gettUserIntimacyReq);

    @POST(GET_CALL_STATUS)
    Observable<GetCallStatusRes> getCallStatus(@Body GetCallStatusReq getCallStatusReq);

    /**
     * Unlike getCallStatus, which takes its own request type, this sends plain BaseReq.
     */
    @POST(GET_CALL_MESSAGE)
    Observable<GetCallMessageRes> getCallMessage(@Body BaseReq getCallMessageReq);

    @POST(GET_EXPERIENCE)
    Observable<GetExperienceRes> getExperience(@Body BaseReq getExperienceReq);

    /**
     * Returns plain BaseRes, so callers learn only what BaseRes reports.
     */
    @POST(BLACK_SET)
    Observable<BaseRes> blackSet(@Body BlackSetReq blackSetReq);

    /**
     * Despite the get prefix, this call decodes into plain BaseRes, so any answer it gives has to
     * be read from BaseRes.
     */
    @POST(GET_IF_PM_HOMEPAGE)
    Observable<BaseRes> getIfPmHomePage(@Body GetIfPmHomePageReq getIfPmHomePageReq);

    /**
     * Adds an entry to the userNotRight list. queryNotRightList reads that list and deleteById
     * removes from it.
     */
    @POST(ADD_USER_NOT_RIGHT)
    Observable<BaseRes> addUserNotRight(@Body AddUserNotRightReq addUserNotRightReq);

    @POST(GET_USER_INVITE_STATUS)
    Observable<GetUserInviteStatusRes> getUserInviteStatus(@Body GetUserInviteStatusReq getUserInviteStatusReq);

    /**
     * Own selfdescribe read with plain BaseReq. addUserSelfdescribe is its write counterpart.
     */
    @POST(GET_USER_SELF_DESCRIBE)
    Observable<GetUserSelfdescribeRes> getUserSelfdescribe(@Body BaseReq getUserSelfdescribeReq);

    @POST(GET_MATCH_USER_SELF_DESCRIBE)
    Observable<GetMatchUserSelfdescribeRes> getMatchUserSelfdescribe(@Body GetMatchUserSelfdescribeReq getMatchUserSelfdescribeReq);

    /**
     * Read half of the wait-response pair. syncWaitResponseUserId is the write half.
     */
    @POST(GET_WAIT_RESPONSE_USERID)
    Observable<GetWaitResponseUserIdRes> getWaitResponseUserId(@Body BaseReq getWaitResponseUserIdReq);

    /**
     * Write half of the wait-response pair. It returns plain BaseRes.
     */
    @POST(SYNC_WAIT_RESPONSE_USERID)
    Observable<BaseRes> syncWaitResponseUserId(@Body SyncWaitResponseUserIdReq syncWaitResponseUserIdReq);

    /**
     * Sends GroupMsgNoDisturbingReq and returns plain BaseRes.
     */
    @POST(GROUP_MSG_NO_DISTURBING)
    Observable<BaseRes> groupMsgNoDisturbing(@Body GroupMsgNoDisturbingReq groupMsgNoDisturbingReq);

    /**
     * Sends GetFriendsListReq and decodes into GetFriendsListRes.
     */
    @POST(GET_FRIENDS_LIST)
    Observable<GetFriendsListRes> getFriendsList(@Body GetFriendsListReq getFriendsListReq);

    @POST(ADD_USER_PERFECT_PHOTO_INVITE)
    Observable<BaseRes> addUserPerfectPhotoInvite(@Body AddUserPerfectPhotoInviteReq addUserPerfectPhotoInviteReq);

    /**
     * Dating-group route for the message user list. The message contents themselves come from
     * getMessageLogList in the message group.
     */
    @POST(GET_MESSAGE_USER_LIST)
    Observable<GetMessageUserListRes> getMessageUserList(@Body GetMessageUserListReq getMessageUserListReq);

    @POST(GET_LOVE_TYPE)
    Observable<GetLoveTypeRes> getLoveType(@Body BaseReq getLoveTypeReq);

    /**
     * Takes GetUserSetGroupListReq. This differs from getUserGroupList, which sends plain BaseReq
     * to another route.
     */
    @POST(GET_USER_SET_GROUP_LIST)
    Observable<GetUserSetGroupListRes> getUserSetGroupList(@Body GetUserSetGroupListReq getUserSetGroupListReq);

    @POST(GET_MATCH_USER_EXPECT)
    Observable<GetMatchUserExpectRes> getMatchUserExpect(@Body GetMatchUserExpectReq getMatchUserExpectReq);

    @POST(GET_MATCH_EXPERIENCE)
    Observable<GetMatchExperienceRes> getMatchExperience(@Body GetMatchExperienceReq getMatchExperienceReq);

    @POST(GET_GROUP_USER_LIST)
    Observable<GetGroupUserListRes> getGroupUserList(@Body GetGroupUserListReq getGroupUserListReq);

    /**
     * v3 route. It shares both the request and the response type with getUserMacthV4.
     */
    @POST(GET_USER_MACTH)
    Observable<GetUserMacthRes> getUserMacth(@Body GetUserMacthReq getUserMacthReq);

    /**
     * v4 route. It sends the same request and decodes into the same GetUserMacthRes as the v3
     * method above.
     */
    @POST(GET_USER_MACTHV4)
    Observable<GetUserMacthRes> getUserMacthV4(@Body GetUserMacthReq getUserMacthReq);

    /**
     * v5 route. It still sends GetUserMacthReq, but only this version decodes into
     * GetUserMacthResV5.
     */
    @POST(GET_USER_MACTH_V5)
    Observable<GetUserMacthResV5> getUserMacthV5(@Body GetUserMacthReq getUserMacthReq);

    /**
     * Profile read for a match, with a dedicated request. getUserBase reads the user's own profile
     * with plain BaseReq.
     */
    @POST(GET_MATCH_USER_BASE)
    Observable<GetMatchUserBaseRes> getMatchUserBase(@Body GetMatchUserBaseReq getMatchUserBaseReq);

    @POST(QUERY_USER_CAN_CHAT_LIST)
    Observable<QueryUserCanChatListRes> queryUserCanChatList(@Body BaseReq queryUserCanChatListReq);

    /**
     * Read half of the response-rate base data pair. The sync method below posts back to a
     * separate route.
     */
    @POST(GET_BASE_DATA_OF_CAL_RESPONSE_RATE)
    Observable<GetBaseDataOfCalResponseRateRes> getBaseDataOfCalResponseRate(@Body BaseReq getBaseDataOfCalResponseRateReq);

    /**
     * Write half of the base data pair. It returns plain BaseRes.
     */
    @POST(SYNC_BASE_DATA_OF_CAL_RESPONSE_RATE)
    Observable<BaseRes> syncBaseDataOfCalResponseRate(@Body SyncBaseDataOfCalResponseRateReq syncBaseDataOfCalResponseRateReq);

    /**
     * Posts an UpdateUserResponseRateReq and returns plain BaseRes. getUserResponseRate below is
     * the read side.
     */
    @POST(UPDATE_USER_RESPONSE_RATE)
    Observable<BaseRes> updateUserResponseRate(@Body UpdateUserResponseRateReq updateUserResponseRateReq);

    @POST(GET_USER_RESPONSE_RATE)
    Observable<GetUserResponseRateRes> getUserResponseRate(@Body GetUserResponseRateReq getUserResponseRateReq);

    /**
     * Reads the response-rate limit with plain BaseReq into QueryResponseRateLimitRes.
     */
    @POST(QUERY_RESPONSE_RATE_LIMIT)
    Observable<QueryResponseRateLimitRes> queryResponseRateLimit(@Body BaseReq queryResponseRateLimitReq);

    /**
     * Sends GetPersonalCardReq and decodes into GetPersonalCardRes.
     */
    @POST(GET_PERSONAL_CARD)
    Observable<GetPersonalCardRes> getPersonalCard(@Body GetPersonalCardReq getPersonalCardReq);

    /**
     * Message-group log read, with its own request and response types.
     */
    @POST(GET_MESSAGE_LOG_LIST)
    Observable<GetMessageLogListRes> getMessageLogList(@Body GetMessageLogListReq getMessageLogListReq);

    /**
     * Sends one message and decodes the reply into AddMessageRes. Group sends go through
     * addGroupMessage instead.
     */
    @POST(ADD_MESSAGE)
    Observable<AddMessageRes> addMessage(@Body AddMessageReq addMessageReq);

    /**
     * Marks messages read and returns plain BaseRes.
     */
    @POST(UPDATE_MSG_READ_STATUS)
    Observable<BaseRes> updateMsgReadStatus(@Body UpdateMsgReadStatusReq updateMsgReadStatusReq);

    /**
     * Content counterpart of gettUserIntimacy, with its own request and response types.
     */
    @POST(GETT_USER_INTIMACY_CONTENT)
    Observable<GettUserIntimacyContentRes> gettUserIntimacyContent(@Body GettUserIntimacyContentReq gettUserIntimacyContentReq);

    /**
     * Group send, decoding into AddGroupMessageRes rather than plain BaseRes.
     */
    @POST(ADD_GROUP_MESSAGE)
    Observable<AddGroupMessageRes> addGroupMessage(@Body AddGroupMessageReq addGroupMessageReq);

    /**
     * Reads the user's own experience entries. getMyExperienceByCTime below reads them through a
     * separate route with its own types.
     */
    @POST(GET_MY_EXPERIENCE)
    Observable<GetMyExperienceRes> getMyExperience(@Body GetMyExperienceReq getMyExperienceReq);

    /**
     * Deletes one of the user's experience entries and returns plain BaseRes.
     */
    @POST(DEL_MY_EXPERIENCE)
    Observable<BaseRes> delMyExperience(@Body DelMyExperienceReq delMyExperienceReq);

    @POST(GET_MY_EXPERIENCE_BY_CTIME)
    Observable<GetMyExperienceByCTimeRes> getMyExperienceByCTime(@Body GetMyExperienceByCTimeReq getMyExperienceByCTimeReq);

    /**
     * The one experience write that decodes into a dedicated response type.
     */
    @POST(ADD_USER_EXPERIENCE)
    Observable<AddUserExperienceRes> addUserExperience(@Body AddUserExperienceReq addUserExperienceReq);

    /**
     * v4 match route with a dedicated request.
     */
    @POST(GET_USER_CODE_LIST)
    Observable<GetUserCodeListRes> getUserCodeList(@Body GetUserCodeListReq getUserCodeListReq);

    /**
     * v5 route, while addLastMatchUser below goes to v3. Both return plain BaseRes.
     */
    @POST(ADD_LOOKED_MATCH_USER)
    Observable<BaseRes> addLookedMatchUser(@Body AddLookedMatchUserReq addLookedMatchUserReq);

    @POST(ADD_LAST_MATCH_USER)
    Observable<BaseRes> addLastMatchUser(@Body AddLastMatchUserReq addLastMatchUserReq);

    /**
     * Write half of the permanent pair. getUserExistPermanent reads with plain BaseReq.
     */
    @POST(ADD_USER_PERMANENT)
    Observable<BaseRes> addUserPermanent(@Body AddUserPermanentReq addUserPermanentReq);

    @POST(GET_USER_EXIST_PERMANENT)
    Observable<GetUserExistPermanentRes> getUserExistPermanent(@Body BaseReq getUserExistPermanentReq);

    /**
     * Sends GetUserPrivilegeReq. The other privilege reads use plain BaseReq.
     */
    @POST(GET_USER_PRIVILEGE)
    Observable<GetUserPrivilegeRes> getUserPrivilege(@Body GetUserPrivilegeReq getUserPrivilegeReq);

    /**
     * Sends AddUserSchoolReq and returns plain BaseRes.
     */
    @POST(ADD_USER_SCHOOL)
    Observable<BaseRes> addUserSchool(@Body AddUserSchoolReq addUserSchoolReq);

    /**
     * The parameter shares its type's name, which Java allows because variables and types live in
     * separate namespaces. It is bound to GET_SC_FRONT_URL.
     */
    @POST(GET_SC_FRONT_URL)
    Observable<GetBrinoTiaUrlRes> getBrinoTiaUrl(@Body EmptyReq EmptyReq);

    /**
     * Sends its own request and decodes into a combined status response.
     */
    @POST(GET_ALIYUN_RPB_AND_PHOTO_STATUS)
    Observable<GetAliyunRpbAndPhotoStatusRes> getAliyunRpbAndPhotoStatus(@Body GetAliyunRpbAndPhotoStatusReq getAliyunRpbAndPhotoStatusReq);

    /**
     * Takes GetLookUserListReq. The unread count and look-times calls below share the look routes.
     */
    @POST(GET_LOOK_USER_LIST)
    Observable<GetLookUserListRes> getLookUserList(@Body GetLookUserListReq getLookUserListReq);

    /**
     * Reads the look unread count with plain BaseReq.
     */
    @POST(GET_UN_LOOK_READ_COUNT)
    Observable<GetUnLookReadCountRes> getUnLookReadCount(@Body BaseReq getUnLookReadCountReq);

    /**
     * Returns plain BaseRes.
     */
    @POST(ADD_USER_LOOK_TIMES)
    Observable<BaseRes> addUserLookTimes(@Body AddUserLookTimesReq addUserLookTimesReq);

    /**
     * v5 distance list, taking plain BaseReq.
     */
    @POST(GET_MATCH_DISTANCE_LIST)
    Observable<GetMatchDistanceListRes> getMatchDistanceList(@Body BaseReq getMatchDistanceListReq);

    /**
     * Sends plain BaseReq and decodes into GetRpbContentRes.
     */
    @POST(GET_RPB_CONTENT)
    Observable<GetRpbContentRes> getRpbContent(@Body BaseReq getRpbContentReq);

    /**
     * Sends CansolAccountReq and returns plain BaseRes.
     */
    @POST(CANSOL_ACCOUNT)
    Observable<BaseRes> cansolAccount(@Body CansolAccountReq cansolAccountReq);

    /**
     * userPhoto route that returns plain BaseRes.
     */
    @POST(UPDATE_PHOTO_TO_AVATAR)
    Observable<BaseRes> updatePhotoToAvatar(@Body UpdatePhotoToAvatarReq updatePhotoToAvatarReq);

    /**
     * Read half of the privacy pair. setPrivacy is the write half.
     */
    @POST(GET_PRIVACY)
    Observable<GetPrivacyRes> getPrivacy(@Body BaseReq getPrivacyReq);

    /**
     * Plain BaseReq group list. This is a different route from getUserSetGroupList.
     */
    @POST(GET_USER_GROUP_LIST)
    Observable<GetUserGroupListRes> getUserGroupList(@Body BaseReq getUserGroupListReq);

    /**
     * addUserCanChat and deleteUserCanChat each send their own request type and both return plain
     * BaseRes.
     */
    @POST(ADD_USER_CAN_CHAT)
    Observable<BaseRes> addUserCanChat(@Body AddUserCanChatReq addUserCanChatReq);

    @POST(DELETE_USER_CAN_CHAT)
    Observable<BaseRes> deleteUserCanChat(@Body DeleteUserCanChatReq deleteUserCanChatReq);

    /**
     * Bound to CHANGE_HOTO and decodes into ChangePhotoRes.
     */
    @POST(CHANGE_HOTO)
    Observable<ChangePhotoRes> changePhoto(@Body ChangePhotoReq changePhotoReq);

    /**
     * Decodes into DeletePhotoRes rather than plain BaseRes.
     */
    @POST(DELETE_PHOTO)
    Observable<DeletePhotoRes> deletePhoto(@Body DeletePhotoReq deletePhotoReq);

    /**
     * Plain BaseReq read of the photo list from the userPhoto segment.
     */
    @POST(GET_LIST_BY_USERID)
    Observable<GetListByUserIdRes> getListByUserId(@Body BaseReq getListByUserIdReq);

    /**
     * Sends plain BaseReq and decodes into GetMemberStealthRes.
     */
    @POST(GET_MEMBER_STEALTH)
    Observable<GetMemberStealthRes> getMemberStealth(@Body BaseReq getMemberStealthReq);

    /**
     * Sends plain BaseReq and returns plain BaseRes.
     */
    @POST(LOG_OUT)
    Observable<BaseRes> logOut(@Body BaseReq logOutReq);

    /**
     * userInterested-segment read with its own request and response types.
     */
    @POST(GET_IN_HOMEPAGE_AUTHORITY)
    Observable<GetInHomepageAuthorityRes> getInHomepageAuthority(@Body GetInHomepageAuthorityReq getInHomepageAuthorityReq);

    /**
     * Adds a photo under user/.../user, not the userPhoto segment, and decodes into AddPhotoRes.
     */
    @POST(ADD_PHOTO)
    Observable<AddPhotoRes> addPhoto(@Body AddPhotoReq addPhotoReq);

   /**
    * Head picture write. It returns plain BaseRes.
    */
   @POST(ADD_USER_HEAD_PIC)
    Observable<BaseRes> addUserHeadPic(@Body AddUserHeadPicReq addUserHeadPicReq);

    /**
     * Sends AddUserHometownReq and returns plain BaseRes.
     */
    @POST(ADD_USER_HOME_TOWN)
    Observable<BaseRes> addUserHometown(@Body AddUserHometownReq addUserHometownReq);

    /**
     * Like getBrinoTiaUrl, this sends an EmptyReq. Both routes are in the base service.
     */
    @POST(GET_PROFESSIONAL)
    Observable<GetProfessionalRes> getProfessional(@Body EmptyReq getProfessionalReq);

    /**
     * Plain BaseReq read that decodes into GetBasicPerfectRes.
     */
    @POST(GET_BASIC_PERFECT)
    Observable<GetBasicPerfectRes> getBasicPerfect(@Body BaseReq getBasicMyDataReq);

    /**
     * v4 read. Its write counterpart addUserBasicRequirement also goes to v4.
     */
    @POST(GET_USER_BASIC_REQUIREMENT)
    Observable<GetUserBasicRequirementRes> getUserBasicRequirement(@Body BaseReq getBaseRequirementReq);

    /**
     * Sends QueryIsInterestedReq and decodes into QueryIsInterestedRes.
     */
    @POST(QUERY_IS_INTERESTED)
    Observable<QueryIsInterestedRes> queryIsInterested(@Body QueryIsInterestedReq queryIsInterestedReq);

    /**
     * Write counterpart of getUserExpect. It returns plain BaseRes.
     */
    @POST(ADD_USER_EXPECT)
    Observable<BaseRes> addUserExpect(@Body AddUserExpectReq addUserExpectReq);

    /**
     * Egg write returning plain BaseRes. The two egg reads below each have their own request and
     * response types.
     */
    @POST(UPDATE_USER_EGG_INFO)
    Observable<BaseRes> updateUserEggInfo(@Body UpdateUserEggInfoReq updateUserEggInfoReq);

    @POST(QUERY_EGG_INFO)
    Observable<QueryEggInfoRes> queryEggInfo(@Body QueryEggInfoReq queryEggInfoReq);

    /**
     * Reads another user's egg info through a separate route from queryEggInfo.
     */
    @POST(QUERY_OTHERS_EGG_INFO)
    Observable<QueryOthersEggInfoRes> queryOthersEggInfo(@Body QueryOthersEggInfoReq queryOthersEggInfoReq);

    /**
     * Bound to QUERY_HEAD_ICON_BG, whose path ends in defaultImg/query.
     */
    @POST(QUERY_HEAD_ICON_BG)
    Observable<QueryHeadIconBgRes> queryHeadIconBg(@Body QueryHeadIconBgReq queryHeadIconBgReq);

    /**
     * The userInterested list reads, queryBeInterestedForMe and queryMineInterested, each send a
     * dedicated request.
     */
    @POST(QUERY_BE_INTERESTED_FOR_ME)
    Observable<QueryBeInterestedForMeRes> queryBeInterestedForMe(@Body QueryBeInterestedForMeReq queryBeInterestedForMeReq);

    @POST(QUERY_MINE_INTERESTED)
    Observable<QueryMineInterestedRes> queryMineInterested(@Body QueryMineInterestedReq queryMineInterestedReq);

    /**
     * The count reads take plain BaseReq and decode into their own count types.
     */
    @POST(QUERY_INTERESTED_ME_COUNT)
    Observable<QueryInterestedMeCountRes> queryInterestedMeCount(@Body BaseReq queryInterestedMeCountReq);

    @POST(QUERY_MINE_INTERESTED_COUNT)
    Observable<QueryMineInterestedCountRes> queryMineInterestedCount(@Body BaseReq queryMineInterestedCountReq);

    /**
     * Unread count from the userInterested segment, taking plain BaseReq.
     */
    @POST(QUERY_UN_READ_COUNT)
    Observable<QueryUnReadCountRes> queryUnReadCount(@Body BaseReq queryUnReadCountReq);

    /**
     * Sends GetUserInterestedReq and decodes into GetUserInterestedRes.
     */
    @POST(GET_USER_INTERESTED)
    Observable<GetUserInterestedRes> getUserInterested(@Body GetUserInterestedReq getUserInterestedReq);

    /**
     * Sends AddUserInterestedReq and returns plain BaseRes.
     */
    @POST(ADD_USER_INTERESTED)
    Observable<BaseRes> addUserInterested(@Body AddUserInterestedReq addUserInterestedReq);

    @POST(ADD_USER_SELF_DESCRIBE)
    Observable<BaseRes> addUserSelfdescribe(@Body AddUserSelfdescribeReq addUserSelfdescribeReq);

    /**
     * v4 write that returns plain BaseRes.
     */
    @POST(ADD_USER_BASIC_REQUIREMENT)
    Observable<BaseRes> addUserBasicRequirement(@Body AddUserBasicRequirementReq addUserBasicRequirementReq);

    /**
     * Reads the userNotRight list with its own request and response types.
     */
    @POST(QUERY_NOT_RIGHT_LIST)
    Observable<QueryNotRightListRes> queryNotRightList(@Body QueryNotRightListReq queryNotRightListReq);

    /**
     * Removes an entry from the userNotRight list.
     */
    @POST(DELETE_BY_ID)
    Observable<BaseRes> deleteById(@Body DeleteByIdReq deleteByIdReq);

    /**
     * Write half of the privacy pair.
     */
    @POST(SET_PRIVACY)
    Observable<BaseRes> setPrivacy(@Body SetPrivacyReq setPrivacyReq);

    /**
     * Plain BaseReq read that decodes into GetUserPrivilegeListRes.
     */
    @POST(GET_USER_PRIVILEGE_LIST)
    Observable<GetUserPrivilegeListRes> getUserPrivilegeList(@Body BaseReq getUserPrivilegeListReq);

    /**
     * Plain BaseReq read that decodes into QueryPrivilegeContentListRes.
     */
    @POST(QUERY_PRIVILEGE_CONTENT_LIST)
    Observable<QueryPrivilegeContentListRes> queryPrivilegeContentList(@Body BaseReq queryPrivilegeContentListReq);

    /**
     * Sends CreateVipOrderReq and decodes into CreateVipOrderRes.
     */
    @POST(CREATE_VIP_ORDER)
    Observable<CreateVipOrderRes> createVipOrder(@Body CreateVipOrderReq createVipOrderReq);

    /**
     * Sends AddUserDeviceActInfosReq and returns plain BaseRes.
     */
    @POST(ADD_USER_DEVICE_ACTINFOS)
    Observable<BaseRes> addUserDeviceActInfos(@Body AddUserDeviceActInfosReq addUserDeviceActInfosReq);

    /**
     * Plain BaseReq read from the activityTime segment.
     */
    @POST(QUERY_STATUS)
    Observable<QueryStatusRes> queryStatus(@Body BaseReq queryStatusReq);

    /**
     * activityTime write that returns plain BaseRes.
     */
    @POST(UPDATE_USER_ACTIVITY_TIME_STATUS)
    Observable<BaseRes> updateUserActivityTimeStatus(@Body UpdateUserActivityTimeStatusReq updateUserActivityTimeStatusReq);

    /**
     * addReport returns plain BaseRes. getReportType below sends its own request and decodes into
     * GetReportTypeRes.
     */
    @POST(ADD_REPORT)
    Observable<BaseRes> addReport(@Body AddReportReq addReportReq);

    @POST(GET_REPORT_TYPE)
    Observable<GetReportTypeRes> getReportType(@Body GetReportTypeReq getReportTypeReq);

    /**
     * Sends FlashLoginReq and decodes into FlashLoginRes.
     */
    @POST(FLASH_LOGIN)
    Observable<FlashLoginRes> flashLogin(@Body FlashLoginReq flashLoginReq);

    /**
     * userPhoto route that decodes into ChangePhotoForInviteRes.
     */
    @POST(CHANGE_PHOTO_FOR_INVITE)
    Observable<ChangePhotoForInviteRes> changePhotoForInvite(@Body ChangePhotoForInviteReq changePhotoForInviteReq);

    /**
     * Sends GetUserNeedPerfectItemReq and decodes into GetUserNeedPerfectItemRes.
     */
    @POST(GET_USER_NEED_PERFECT_ITEM)
    Observable<GetUserNeedPerfectItemRes> getUserNeedPerfectItem(@Body GetUserNeedPerfectItemReq getUserNeedPerfectItemReq);

    /**
     * Plain BaseReq read that decodes into a cert-package response.
     */
    @POST(GET_CERTIFICATE_TYPE_LIST)
    Observable<GetCertificateTypeListRes> getCertificateTypeList(@Body BaseReq getCertificateTypeListReq);

    /**
     * Base-group version check. It sends plain BaseReq and decodes into CheckVersionRes.
     */
    @POST(CHECK_VERSION)
    Observable<CheckVersionRes> checkVersion(@Body BaseReq req);

    /**
     * Base-group code request. It sends GetCodeReq and returns plain BaseRes.
     */
    @POST(GET_CODE)
    Observable<BaseRes> getCode(@Body GetCodeReq getCodeReq);

    /**
     * Plain BaseReq read that decodes into GetCustomerUrlRes.
     */
    @POST(GET_CUSTOMER_URL)
    Observable<GetCustomerUrlRes> getCustomerUrl(@Body BaseReq req);

    /**
     * Sends JudgePrivacyPolicyReq to the privacyPolicy segment and returns plain BaseRes.
     */
    @POST(JUDGE_PRIVACY_POLICY)
    Observable<BaseRes> judgePrivacyPolicy(@Body JudgePrivacyPolicyReq judgePrivacyPolicyReq);

    @POST(ExptionTest)
    Observable<BaseRes> ExptionTest(@Body BaseReq baseReq);

    /**
     * The only method bound to an admin path. Its name ends in Req, but it returns plain BaseRes.
     */
    @POST(ZHI_HU_REGISTER)
    Observable<BaseRes> zhihuRegisterReq(@Body ZhihuRegisterReq zhihuRegisterReq);

    /**
     * Sends UserFeedbackReq and returns plain BaseRes.
     */
    @POST(USER_FEED_BACK)
    Observable<BaseRes> userFeedback(@Body UserFeedbackReq userFeedbackReq);

   /**
    * Plain BaseReq read that decodes into GetPrivilegeExplainRes.
    */
   @POST(GET_PRIVILEGE_EXPLAIN)
   Observable<GetPrivilegeExplainRes> getPrivilegeExplain(@Body BaseReq req);

    /**
     * Bound to EDIT_USER_ACTIVITY. It sends plain BaseReq and returns plain BaseRes.
     */
    @POST(EDIT_USER_ACTIVITY)
    Observable<BaseRes> editUserActivity(@Body BaseReq req);


}
