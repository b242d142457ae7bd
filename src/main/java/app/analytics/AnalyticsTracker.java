/*
 * Sends the app's analytics events to the SensorsData SDK through static methods. initSensors
 * starts the SDK with a server URL, registers the super properties and sets fragment
 * auto-tracking; the other methods reach the same SDK through SensorsDataAPI.sharedInstance().
 * Most track methods build a JSONObject with putIfNotNull, which leaves out null values, and pass
 * it to trackEvent, which sends the event and catches any exception the SDK call throws. Several
 * events are split into a male and a female name by comparing a sex value with AppConstants.MALE.
 * Many of the last methods only forward to an earlier method, so they send the same event name and
 * properties.
 */
package app.analytics;

import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.TrackServerFail;
import com.zalnotia.meeu.network.bean.user.ChannelInfo;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import com.baidu.location.BDLocation;
import app.config.AppConstants;
import app.config.ExperimentGroups;
import app.dating.ui.NewsTabFragment;
import fragment.IgnoredFragment;
import app.util.Logger;
import app.util.PrefUtils;
import app.util.StringUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every member is static and all data comes from arguments,
 * AppConstants, preferences or the SDK.
 */
public final class AnalyticsTracker {


    /**
     * Stops the SDK timer that beginTimer started under the same event name, and the SDK then
     * tracks that event with the time it measured. Any exception, such as one from an SDK that was
     * never started, is printed and dropped.
     */
    public static void endTimer(String event) {
        try {
            SensorsDataAPI.sharedInstance().trackTimerEnd(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an SDK timer keyed by the event name and measured in milliseconds; end it with
     * endTimer to send the event, or with removeTimer to throw it away.
     */
    public static void beginTimer(String event) {
        try {
            SensorsDataAPI.sharedInstance().trackTimerBegin(event, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument goes out as fail_reason; a null argument still sends VIPFail, but with an empty
     * property object rather than none.
     */
    public static void trackVipFail(String seturl) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "fail_reason", seturl);
        trackEvent("VIPFail", properties);
    }

    /**
     * Starts the SDK and then configures it. A null or empty URL, as StringUtils.isEmpty judges
     * it, falls back to a built-in default server URL. All steps share one try, so an exception at
     * any step is logged and the steps after it are skipped, which can leave the SDK started
     * without the later settings.
     */
    public static void initSensors(String url) {

        try {
            if (StringUtils.isEmpty(url)) {
                url = "https://sa.example/sa?project=app_product";
            }
            SAConfigOptions saConfigOptions = new SAConfigOptions(url);
            // app start, app end, click and view-screen auto tracking
            saConfigOptions.setAutoTrackEventType(15).
                    enableLog(false);
            // The sharedInstance calls below act on the instance this call sets up, so they have
            // to come after it.
            SensorsDataAPI.startWithConfigOptions(MyApplication.getInstance(), saConfigOptions);
            // Super properties are registered right after start so the SDK adds them to the events
            // it tracks from here on, including the fragment screen views enabled next.
            registerSuperProperties();
            // Fragment screens are auto-tracked as screen views, except for the two fragment
            // classes ignored on the next lines.
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
            SensorsDataAPI.sharedInstance().ignoreAutoTrackFragment(IgnoredFragment.class);
            SensorsDataAPI.sharedInstance().ignoreAutoTrackFragment(NewsTabFragment.class);
            // The heat map is switched on, and the next call turns off its confirmation dialog.
            SensorsDataAPI.sharedInstance().enableHeatMap();
            SensorsDataAPI.sharedInstance().enableAppHeatMapConfirmDialog(false);

        } catch (Exception e) {
            Logger.log("SA init e=" + e.toString());
        }
    }

    /**
     * 获取appName
     */
    public static String getAppName() {
        // Starts as an empty string, so a failure anywhere in the lookup below returns "" and
        // never null.
        String appName = "";
        try {
            ContextWrapper mContext = MyApplication.getInstance();
            PackageManager manager = mContext.getPackageManager();
            // The label is read from the ApplicationInfo of this app's own package, taken from the
            // application instance.
            ApplicationInfo info = manager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            appName = info.loadLabel(manager).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static void loginUser() {
        try {
            // Prefixing "" turns AppConstants.userId into its string form, which the SDK uses as
            // the login id for the events that follow.
            SensorsDataAPI.sharedInstance().login("" + AppConstants.userId);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * APPNames comes from getAppName, so it is "" when the label lookup failed; APPType is always
     * 0. A JSONException while building the object skips the registration entirely.
     */
    public static void registerSuperProperties() {

        try {
            JSONObject properties = new JSONObject();
            properties.put("APPNames", getAppName());
            properties.put("APPType", 0);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    public static void trackPerfectWhoami(Boolean isEditedWhoamI) {

        // A null flag still sends PerfectWhoaml, with an empty property object.
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isEditedWhoamI", isEditedWhoamI);
        trackEvent("PerfectWhoaml", properties);
    }

    public static void trackPhoneLoginPage(Boolean isClickLogin) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isClickLogin", isClickLogin);
        trackEvent("PhoneLoginPage", properties);
    }

    public static void trackClickAddGroupchat(String addgrouptype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "addgrouptype", addgrouptype);
        trackEvent("ClickAddGroupchat", properties);
    }

    public static void trackClickGroupchat(String grouptype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "grouptype", grouptype);
        trackEvent("ClickGroupchat", properties);
    }

    /**
     * The argument is sent under the key Dis_type.
     */
    public static void trackDisScreen(String Dis) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Dis_type", Dis);
        trackEvent("Dis_screen", properties);
    }

    public static void trackGroupChatPage(String grouptype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "groupchattype", grouptype);
        trackEvent("GroupChatPage", properties);
    }

    /**
     * DownloadChannel holds the channel code read through the application instance. The event goes
     * through trackInstallation rather than trackEvent, and any exception, including one from the
     * channel lookup, is printed and dropped so nothing is sent.
     */
    public static void trackAppInstall() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", ChannelInfo.getChannelCode(MyApplication.getInstance()));
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void trackGroupSetup(String operationtype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "operationtype", operationtype);
        trackEvent("GroupSetup", properties);
    }

    public static void trackViewMsg() {

        // Passing null makes trackEvent use the SDK's track call without properties.
        trackEvent("ViewMsg", (JSONObject) null);
    }

    public static void trackInappropriate(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Inappropriate_Access", access);
        trackEvent("Inappropriate", properties);
    }

    public static void trackInterested(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "interested_Access", access);
        trackEvent("Interested", properties);
    }

    public static void trackReMessage(String messagetype) {

        // Only an exact match with AppConstants.MALE picks MMaleReMessage; any other value of
        // AppConstants.sex, null included, gives MFemaleReMessage.
        String event = AppConstants.MALE.equals(AppConstants.sex)
                ? "MMaleReMessage" : "MFemaleReMessage";
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Message_Type", messagetype);
        trackEvent(event, properties);
    }

    public static void trackMainPage(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "MainPage_Access", access);
        trackEvent("MainPage", properties);
    }

    public static void trackMeetLoadMore(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "MeetLoadMore_Access", access);
        trackEvent("MeetLoadMore", properties);
    }

    public static void trackMessageListType(String messagetype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Message_type", messagetype);
        trackEvent("MessageListType", properties);
    }

    public static void trackMessagePage(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Messagepage_Access", access);

        // RPStatus reads as -2 when the preference is missing. Only a stored 1 makes is_rpbStatus
        // true, so -2, 0 or any other value sends false.
        int rpbStatus = PrefUtils.getInt(MyApplication.getInstance(), "RPStatus", -2);
        // The comparison gives a primitive boolean that is boxed here, so it is never null and
        // is_rpbStatus is always present.
        putIfNotNull(properties, "is_rpbStatus", rpbStatus == 1);

        trackEvent("Messagepage", properties);
    }

    public static void trackNPerfectExpectation(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "NPerfectExpectation_Access", access);
        trackEvent("NPerfectExpectation", properties);
    }

    public static void trackNPerfectWhoami(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "NPerfectWhoaml_Access", access);
        trackEvent("NPerfectWhoaml", properties);
    }

    public static void trackOneclickMsg(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "OneclickMsg_Access", access);
        trackEvent("OneclickMsg", properties);
    }

    public static void trackRemindIntPage(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "RemindIntPage_Access", access);
        trackEvent("RemindIntPage", properties);
    }

    public static void trackSendMessage(String messagetype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Message_Type", messagetype);
        trackEvent("SendMessage", properties);
    }

    public static void trackSkipRealauthentication(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "skip_Access", access);
        trackEvent("SkipRealauthentication", properties);
    }

    public static void trackIminterestedOp(String operationtype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Int_operationtype", operationtype);
        trackEvent("IminterestedOP", properties);
    }

    public static void trackPerfectAvatar(Boolean isEditedAvatar) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isEditedAvatar", isEditedAvatar);
        trackEvent("PerfectAvatar", properties);
    }

    public static void trackChooseGender(String Gendertype) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Gender_type", Gendertype);
        trackEvent("ChooseGender", properties);
    }

    public static void trackChoosePhoto(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "addphont_Access", access);
        trackEvent("ChoosePhoto", properties);
    }

    public static void trackGroupSetupIn() {

        trackEvent("GroupSetupin", (JSONObject) null);
    }

    public static void trackGroupchatUmessage() {

        trackEvent("GroupchatUmessage", (JSONObject) null);
    }

    public static void trackHeart() {

        trackEvent("Heart", (JSONObject) null);
    }

    public static void trackIminterestedPage() {

        trackEvent("IminterestedPage", (JSONObject) null);
    }

    public static void trackInterestedinmePage() {

        trackEvent("InterestedinmePage", (JSONObject) null);
    }

    public static void trackViewRecommend() {

        trackEvent("ViewRecommend", (JSONObject) null);
    }

    public static void trackGroupMember(String operationtype) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "operationtype", operationtype);
        trackEvent("GroupMember", properties);
    }



    /**
     * Throws away the timer that beginTimer started under this event name without sending the
     * event; exceptions are printed and dropped.
     */
    public static void removeTimer(String event) {

        try {
            SensorsDataAPI.sharedInstance().removeTimer(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackRealInformationFill(boolean isSuccessfill, String failReason) {

        JSONObject properties = new JSONObject();
        // isSuccessfill is a primitive, so it is always sent, while fail_reason goes only when it
        // is non-null.
        putIfNotNull(properties, "isSuccessfill", isSuccessfill);
        putIfNotNull(properties, "fail_reason", failReason);
        trackEvent("RealInformationfill", properties);
    }

    public static void trackPerfectExpectation(Boolean isEditedExpectation) {//完善期望

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isEditedExpectation", isEditedExpectation);
        trackEvent("PerfectExpectation", properties);
    }

    public static void trackGroupMemberIn() {

        trackEvent("GroupMemberin", (JSONObject) null);
    }

    public static void trackGroupPage() {

        trackEvent("GroupPage", (JSONObject) null);
    }


    public static void trackSendMessageEvent(String access, String messagetype) {

        // Split by AppConstants.sex in the same way as trackReMessage.
        String event = AppConstants.MALE.equals(AppConstants.sex)
                ? "MMaleSendMessage" : "MFemaleSendMessage";
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Message_Access", access);
        putIfNotNull(properties, "Message_Type", messagetype);
        trackEvent(event, properties);
    }

    public static void trackInterestedAccess(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Inappropriate_Access", access);
        trackEvent("interested_Access", properties);
    }

    public static void trackReplyRate(String access, String ReplyRateValue) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "ReplyRate_Access", access);
        putIfNotNull(properties, "ReplyRateValue", ReplyRateValue);
        trackEvent("ReplyRate", properties);
    }

    public static void trackReadSecretcard(String access, Boolean isSuccess, String Secretcard_type) {

        // Split by AppConstants.sex. Each of the three properties is left out when its
        // argument is null.
        String event = AppConstants.MALE.equals(AppConstants.sex)
                ? "MMaleReadSecretcard" : "MFemaleReadSecretcard";
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Secretcard_Access", access);
        putIfNotNull(properties, "isSuccess", isSuccess);
        putIfNotNull(properties, "Secretcard_type", Secretcard_type);
        trackEvent(event, properties);
    }


    /**
     * Returns the SDK's anonymous id, or null when the SDK call throws.
     */
    public static String getAnonymousId() {
        try {
            return SensorsDataAPI.sharedInstance().getAnonymousId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //提交教育经历
    public static void trackSchoolMsg(boolean issubmit) {
        // The primitive issubmit is boxed, so SchoolMsg always carries it.
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "issubmit", issubmit);
        trackEvent("SchoolMsg", properties);
    }

    /**
     * Sets the GPS location first and then a profile with country, province and city, each left
     * out when null.
     */
    public static void setUserProfile(BDLocation areaInfo) {

        try {
            // Both SDK calls share one try, so if setGPSLocation throws, profileSet is skipped
            // too. A null areaInfo throws here and is caught, so neither call is made.
            SensorsDataAPI.sharedInstance().setGPSLocation(areaInfo.getLatitude(), areaInfo.getLongitude());
            JSONObject props = new JSONObject();
            putIfNotNull(props, "country", areaInfo.getCountry());
            putIfNotNull(props, "province", areaInfo.getProvince());
            putIfNotNull(props, "city", areaInfo.getCity());

            SensorsDataAPI.sharedInstance().profileSet(props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackInterestedLimitTips(String access,
                                                String limitType,
                                                String operationType) {


        // Each of the three strings is left out when it is null; an all-null call still sends
        // InterestedLimitTips with an empty object.
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "InterestedLimitTips_Access", access);
        putIfNotNull(properties, "InterestedLimitTips_Type", limitType);
        putIfNotNull(properties, "InterestedOperation_Type", operationType);
        trackEvent("InterestedLimitTips", properties);
    }

    public static void trackCxlInappropriate(String access) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Inappropriate_Access", access);
        trackEvent("CXLInappropriate", properties);
    }


    /**
     * Hands the WebView to the SDK with false as the second argument; any exception is printed and
     * dropped.
     */
    public static void showWebView(WebView webView) {
        try {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * payCount is a primitive float, so pay_count is always present, while buy_set_meal and
     * pay_currency are dropped when null.
     */
    public static void trackUpVip(String buySetMeal, String payCurrency, float payCount) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "buy_set_meal", buySetMeal);
        putIfNotNull(properties, "pay_currency", payCurrency);
        putIfNotNull(properties, "pay_count", payCount);
        trackEvent("UpVIP", properties);
    }

    /**
     * 事件統計
     */
    public static void trackEvent(String event, JSONObject properties) {

        try {
            // A null properties object uses the one-argument track call; otherwise the properties
            // go with the event. Any exception from the SDK is printed and caught here, so sending
            // never throws to the caller.
            if (properties == null) {
                SensorsDataAPI.sharedInstance().track(event);
            } else {
                SensorsDataAPI.sharedInstance().track(event, properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the value only when it is non-null, so the event carries only the properties the caller
     * supplied. For example, putIfNotNull(p, "isSuccess", null) adds nothing, while a primitive
     * argument is boxed and so always added. A JSONException from put is logged and printed, and
     * only that one property is lost; the others and the event still go out.
     */
    public static void putIfNotNull(JSONObject properties, String name, Object value) {
        if (value != null) {
            try {
                properties.put(name, value);
            } catch (JSONException e) {
                Logger.log(e.toString());
                e.printStackTrace();
            }
        }
    }


    /**
     * ShanYanActionListener calls this with false when it receives action type 1.
     */
    public static void trackOneClickLogPage(Boolean isOneClickLogin) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isOneClickLogin", isOneClickLogin);
        trackEvent("OClickLogpage", properties);
    }


    public static void trackGetCode(String phone, Boolean isSuccess) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "phone", phone);
        putIfNotNull(properties, "isSuccess", isSuccess);
        trackEvent("getCode", properties);
    }

    public static void trackOneClickLogin(boolean isSuccess, String failReason) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isSuccess", isSuccess);
        putIfNotNull(properties, "fail_reason", failReason);

        trackEvent("OneClickLogin", properties);
    }

    public static void trackLogin(String loginType, Boolean success, String error_message) {

        JSONObject properties = new JSONObject();
        // Each of loginType, success and error_message is left out when null, so a bare call sends
        // login with an empty object.
        putIfNotNull(properties, "loginType", loginType);
        putIfNotNull(properties, "success", success);
        putIfNotNull(properties, "error_message", error_message);

        trackEvent("login", properties);
    }

    public static void trackMoveoutInappropriate(String Access, Boolean isSuccessInappropriate) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Moveout_Access", Access);
        putIfNotNull(properties, "isSuccessInappropriate", isSuccessInappropriate);
        trackEvent("MoveoutInappropriate", properties);
    }

    public static void trackNearbyMsg(boolean issubmit) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "issubmit", issubmit);
        trackEvent("nearbyMsg", properties);
    }

    public static void trackPerfectInformation(
            String access,
            Boolean isEditedNickname,
            Boolean isEditedBirthday,
            Boolean isEditedHeight,
            Boolean isEditedWeight,
            Boolean isEditedOccupation,
            Boolean isEditedIncome,
            Boolean isEditedEducation,
            Boolean isEditedGraduateSchool,
            Boolean isEditedHometown) {

        // Every flag is a boxed Boolean, and a null flag leaves its key out instead of sending
        // false.
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Information_Access", access);
        putIfNotNull(properties, "isEditedNickname", isEditedNickname);
        putIfNotNull(properties, "isEditedBirthday", isEditedBirthday);
        putIfNotNull(properties, "isEditedHeight", isEditedHeight);
        putIfNotNull(properties, "isEditedWeight", isEditedWeight);
        putIfNotNull(properties, "isEditedOccupation", isEditedOccupation);
        putIfNotNull(properties, "isEditedIncome", isEditedIncome);
        putIfNotNull(properties, "isEditedEducation", isEditedEducation);
        putIfNotNull(properties, "isEditedGraduateSchool", isEditedGraduateSchool);
        putIfNotNull(properties, "isEditedHometown", isEditedHometown);
        trackEvent("PerfectInformation", properties);
    }

    public static void trackPerfectExperience(
            String Access,
            String Type,
            Boolean isEditedTime,
            Boolean isEditedPlace,
            Boolean isEditedDetails,
            Boolean isEditedLoveTypes,
            Boolean isEditedOccupation,
            Boolean isEditedCompany) {

        // Same pattern as trackPerfectInformation: the two strings and the six Boolean flags are
        // each dropped when null.
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Experience_Access", Access);
        putIfNotNull(properties, "Experience_Type", Type);
        putIfNotNull(properties, "isEditedTime", isEditedTime);
        putIfNotNull(properties, "isEditedPlace", isEditedPlace);
        putIfNotNull(properties, "isEditedDetails", isEditedDetails);
        putIfNotNull(properties, "isEditedLoveTypes", isEditedLoveTypes);
        putIfNotNull(properties, "isEditedOccupation", isEditedOccupation);
        putIfNotNull(properties, "isEditedCompany", isEditedCompany);
        trackEvent("PerfectExperience", properties);
    }

    public static void trackHomePage(
            Integer sex,
            String Access,
            long time,
            Boolean is_Humanhead,
            Boolean is_CurrentLocation,
            Boolean is_Height,
            Boolean is_Weight,
            Boolean is_Education,
            Boolean is_GraduateSchool,
            Boolean is_Occupation,
            Boolean is_Income,
            Boolean is_Hometown,
            Boolean is_WhoamI,
            Boolean is_Expectation,
            Boolean is_Experience,
            Boolean is_picture,
            Integer picture_num,
            Integer experience_num) {

        // Turns milliseconds into whole seconds, rounded up: 1500 gives 2, 1 gives 1 and 0 gives
        // 0.
        long view_time = (long) Math.ceil(time * 0.001);

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "HomePage_Access", Access);
        // The conditional boxes the long, so a view_time of 0 or less becomes null and the key is
        // left out.
        putIfNotNull(properties, "view_time", view_time > 0 ? view_time : null);
        putIfNotNull(properties, "isHumanhead", is_Humanhead);
        putIfNotNull(properties, "isCurrentLocation", is_CurrentLocation);
        putIfNotNull(properties, "isHeight", is_Height);
        putIfNotNull(properties, "isWeight", is_Weight);
        putIfNotNull(properties, "isEducation", is_Education);
        putIfNotNull(properties, "isGraduateSchool", is_GraduateSchool);
        putIfNotNull(properties, "isOccupation", is_Occupation);
        putIfNotNull(properties, "isIncome", is_Income);
        putIfNotNull(properties, "isHometown", is_Hometown);
        putIfNotNull(properties, "isWhoamI", is_WhoamI);
        putIfNotNull(properties, "isExpectation", is_Expectation);
        putIfNotNull(properties, "isExperience", is_Experience);
        putIfNotNull(properties, "ispicture", is_picture);
        // picture_num and experience_num are Integers, so each is left out when null rather than
        // sent as 0.
        putIfNotNull(properties, "Homepage_PictureNUM", picture_num);
        putIfNotNull(properties, "Homepage_ExperienceNUM", experience_num);
        // Unlike the other split events, this one compares the sex argument rather than
        // AppConstants.sex. A null sex gives the female event name.
        String event = AppConstants.MALE.equals(sex) ?
                "YMaleMainPage" : "YFemaleMainPage";
        trackEvent(event, properties);
    }

    public static void trackMessage(long time) {

        // Same rounding as in trackHomePage: 2400 ms gives 3 seconds, and a result of 0 or less
        // leaves view_time out.
        long view_time = (long) Math.ceil(time * 0.001);

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "view_time", view_time > 0 ? view_time : null);
        // Split by AppConstants.sex. Any value other than AppConstants.MALE gives the female
        // name.
        String event = AppConstants.MALE.equals(AppConstants.sex) ?
                "MMaleMessage" : "MFemaleMessage";
        trackEvent(event, properties);
    }

    public static void trackAddSecretcard(
            String Access,
            Boolean isEditedSexRientation,
            Boolean isEditedBearingConcept,
            Boolean isEditedBloodType,
            Boolean isEditedHealthy,
            Boolean isEditedSmoke,
            Boolean isEditedDrink,
            Boolean isEditedgamble,
            Boolean isEditedPets,
            Boolean isEditedHouseProperty,
            Boolean isEditedCarProperty,
            Boolean isEditedParentStatus,
            Boolean isEditedHomeStructure,
            Boolean isEditedMaritalHistory,
            Boolean isEditedChildren,
            Boolean isEditedNation,
            Boolean isEditedReligion) {

        JSONObject properties = new JSONObject();
        // AddSecretcard_Access and each of the sixteen Boolean flags are left out when null.
        putIfNotNull(properties, "AddSecretcard_Access", Access);
        putIfNotNull(properties, "isEditedSexRientation", isEditedSexRientation);
        putIfNotNull(properties, "isEditedBearingConcept", isEditedBearingConcept);
        putIfNotNull(properties, "isEditedBloodType", isEditedBloodType);
        putIfNotNull(properties, "isEditedHealthy", isEditedHealthy);
        putIfNotNull(properties, "isEditedSmoke", isEditedSmoke);
        putIfNotNull(properties, "isEditedDrink", isEditedDrink);
        putIfNotNull(properties, "isEditedgamble", isEditedgamble);
        putIfNotNull(properties, "isEditedPets", isEditedPets);
        putIfNotNull(properties, "isEditedHouseProperty", isEditedHouseProperty);
        putIfNotNull(properties, "isEditedCarProperty", isEditedCarProperty);
        putIfNotNull(properties, "isEditedParentStatus", isEditedParentStatus);
        putIfNotNull(properties, "isEditedHomeStructure", isEditedHomeStructure);
        putIfNotNull(properties, "isEditedMaritalHistory", isEditedMaritalHistory);
        putIfNotNull(properties, "isEditedChildren", isEditedChildren);
        putIfNotNull(properties, "isEditedNation", isEditedNation);
        putIfNotNull(properties, "isEditedReligion", isEditedReligion);

        // Split by AppConstants.sex. Every null flag is left out of the properties.
        String event = AppConstants.MALE.equals(AppConstants.sex) ?
                "MMaleSecretcard" : "MFemaleSecretcard";
        trackEvent(event, properties);
    }

    public static void trackInterestedinme(Boolean issuccessnew,
                                           Long newcard_NUM) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isSuccessnew", issuccessnew);
        // newcard_NUM is a boxed Long, so it is left out when null rather than sent as 0.
        putIfNotNull(properties, "newcard_NUM", newcard_NUM);

        // Split by AppConstants.sex in the same way as the other gendered events.
        String event = AppConstants.MALE.equals(AppConstants.sex)
                ? "MMaleInterestedinme" : "MFemaleInterestedinme";
        trackEvent(event, properties);
    }


    public static void trackIminterested(Boolean isExistence) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isExistence", isExistence);

        // Split by AppConstants.sex. isExistence is omitted when null.
        String event = AppConstants.MALE.equals(AppConstants.sex)
                ? "MMaleIminterested" : "MFemaleIminterested";
        trackEvent(event, properties);
    }


    public static void trackFaceRecognition(boolean isSuccessAuthentication, String failReason) {

        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isSuccessAuthentication", isSuccessAuthentication);
        putIfNotNull(properties, "fail_reason", failReason);
        trackEvent("FaceRecognition", properties);
    }

    public static void trackRealauthenticationDialog(Boolean isClickAuthentication,
                                                     Boolean isCloseAuthentication) {

        JSONObject properties = new JSONObject();
        // Both flags can be sent together, and each is left out on its own when null.
        putIfNotNull(properties, "isClickAuthentication", isClickAuthentication);
        putIfNotNull(properties, "isCloseAuthentication", isCloseAuthentication);
        trackEvent("RealauthenticationDialog", properties);
    }

    public static void trackReplyRateSubstand(int Replylist, Boolean isClickReplylist) {

        JSONObject properties = new JSONObject();
        // Replylist is a primitive int, so it is always present.
        putIfNotNull(properties, "Replylist", Replylist);
        putIfNotNull(properties, "isClickReplylist", isClickReplylist);
        trackEvent("ReplyRateSubstand", properties);
    }

    public static void trackContactsLimitTips(String access,
                                              String limitType,
                                              String operationType) {


        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "TotalContactsTips_Access", access);
        putIfNotNull(properties, "TotalContactsTips_Type", limitType);
        putIfNotNull(properties, "ContactsOperation_Type", operationType);
        trackEvent("ContactsLimitTips", properties);
    }

    public static void trackChooseVip(String access, String setMeal, float vip_Amount) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "VIP_Access", access);
        putIfNotNull(properties, "vip_SetMeal", setMeal);
        // vip_Amount is a primitive float and is always sent; the two strings are dropped when
        // null.
        putIfNotNull(properties, "vip_Amount", vip_Amount);
        trackEvent("ChooseVIP", properties);
    }

    public static void trackVipResult(String setMeal, String currency, float payCount, String rechargeType) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "buy_set_meal", setMeal);
        putIfNotNull(properties, "pay_currency", currency);
        putIfNotNull(properties, "pay_count", payCount);
        putIfNotNull(properties, "recharge_type", rechargeType);
        // buy_channel is not an argument: every VIPResult event carries the same fixed literal.
        putIfNotNull(properties, "buy_channel", "Meeu");
        trackEvent("VIPResult", properties);
    }

    public static void trackHomePageNew(int viewCard) {
        JSONObject properties = new JSONObject();
        // view_card is a primitive int, so HomePageNew always carries it.
        putIfNotNull(properties, "view_card", viewCard);
        trackEvent("HomePageNew", properties);
    }

    public static void trackBasicDemand(String age,
                                        String height,
                                        String education,
                                        String income,
                                        String reside_prov,
                                        String hometown) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Basicdemand_Age", age);
        putIfNotNull(properties, "Basicdemand_Height", height);
        putIfNotNull(properties, "Basicdemand_Education", education);
        putIfNotNull(properties, "Basicdemand_Income", income);
        // reside_prov is sent under the key Basicdemand_Permanent.
        putIfNotNull(properties, "Basicdemand_Permanent", reside_prov);
        putIfNotNull(properties, "Basicdemand_hometown", hometown);

        trackEvent("Basicdemand", properties);
    }

    public static void trackClickHomeCard(boolean isExperience,
                                          boolean isHeight,
                                          boolean isEducation,
                                          boolean isOccupation,
                                          boolean isIncome,
                                          boolean isphoto,
                                          boolean isrpbStatus,
                                          boolean isPermanent) {


        // All eight flags are primitives, so every key is always present in ClickHomeCard.
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "isExperience", isExperience);
        putIfNotNull(properties, "isHeight", isHeight);
        putIfNotNull(properties, "isEducation", isEducation);
        putIfNotNull(properties, "isOccupation", isOccupation);
        putIfNotNull(properties, "isIncome", isIncome);
        putIfNotNull(properties, "isphoto", isphoto);
        putIfNotNull(properties, "isrpbStatus", isrpbStatus);
        putIfNotNull(properties, "isPermanent", isPermanent);
        trackEvent("ClickHomeCard", properties);
    }

    public static void trackHometownMsg(boolean issubmit) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "issubmit", issubmit);
        trackEvent("HometownMsg", properties);
    }


    public static void trackInterestedinmeOp(
            String operationtype,
            boolean is_over24h
    ) {
        JSONObject properties = new JSONObject();
        putIfNotNull(properties, "Int_operationtype", operationtype);
        // is_over24h is a primitive boolean, so is_over24H is always sent; only the operation type
        // can be left out.
        putIfNotNull(properties, "is_over24H", is_over24h);
        trackEvent("InterestedinmeOP", properties);
    }

    public static void trackRemindIntOp(
            String operationtype,
            String user_type,
            boolean is_canLook
    ) {
        JSONObject properties = new JSONObject();
        // Unlike trackIminterestedOp, the operation type here goes under ReInt_operationtype.
        putIfNotNull(properties, "ReInt_operationtype", operationtype);
        putIfNotNull(properties, "user_Type", user_type);

        putIfNotNull(properties, "is_Canlook", is_canLook);
        trackEvent("RemindIntOP", properties);
    }


    /**
     * Turns a failure into a short text with one of two prefixes: a network-error text for
     * connection failures, and the 接口失败_ prefix followed by a code or message for everything else.
     * The branch is chosen by the runtime type of t, in the order shown.
     */
    public static String getErrorMessage(Throwable t) {

        if (t instanceof ConnectException) {
            return "网络异常_网络不可用";
        } else if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException) {
            return "网络异常_网络超时";
        } else if (t instanceof UnknownHostException) {
            // An UnknownHostException alone does not tell the two cases apart: when the network is
            // reported available it is labelled as a timeout, otherwise as unavailable.
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                return "网络异常_网络超时";
            } else {
                return "网络异常_网络不可用";
            }
        } else if (t instanceof ApiException) {
            ApiException exception = (ApiException) t;
            // The ApiException's code is preferred. Only a null code falls back to the message,
            // and a null message then shows as "null" after the prefix through string
            // concatenation.
            return "接口失败_" + (exception.getCode() != null
                    ? exception.getCode() : exception.getMessage());
        } else if (t != null) {
            // Any other throwable uses its message, or toString when the message is null; for
            // example, new RuntimeException() gives the prefix followed by
            // java.lang.RuntimeException.
            return "接口失败_" +
                    (t.getMessage() != null ? t.getMessage() : t.toString());
        } else {
            // A null throwable gives the prefix alone.
            return "接口失败_";
        }
    }

    public static void trackServerFail(TrackServerFail trackServerFail) {
        JSONObject properties = new JSONObject();
        // Reads url, httpStatus and desc straight from the object, so a null trackServerFail
        // throws here, outside trackEvent's catch.
        putIfNotNull(properties, "URI", trackServerFail.url);
        putIfNotNull(properties, "httpstatus", trackServerFail.httpStatus);
        putIfNotNull(properties, "desc", trackServerFail.desc);
        trackEvent("ServerFail", properties);
    }


    //图片加载失败
    public static void trackImageLoadFail(String url, String desc) {
        JSONObject properties = new JSONObject();
        // Uses the same URI and desc keys as ServerFail, each left out when null.
        putIfNotNull(properties, "URI", url);
        putIfNotNull(properties, "desc", desc);
        trackEvent("ImageLoadFail", properties);
    }

    /**
     * Withdrawing interest in a user; the same event as trackInterestedAccess.
     */
    public static void trackCancelInterested(String access) {
        trackInterestedAccess(access);
    }

    /**
     * A secret card turned over on the card list; the same event as trackReadSecretcard.
     */
    public static void trackCardFlip(String access, Boolean isSuccess, String secretcardType) {
        trackReadSecretcard(access, isSuccess, secretcardType);
    }

    /**
     * Outcome of the real-person certification. fail_reason is left out when null.
     */
    public static void trackCertResult(boolean isSuccessAuthentication, String failReason) {

        JSONObject properties = new JSONObject();
        // Same properties as trackFaceRecognition, but sent under the RealauthenticationResult
        // event name.
        putIfNotNull(properties, "isSuccessAuthentication", isSuccessAuthentication);
        putIfNotNull(properties, "fail_reason", failReason);
        trackEvent("RealauthenticationResult", properties);
    }

    /**
     * Whether a private chat answers the other side or starts a conversation.
     */
    public static void trackChatType(String chattype) {

        JSONObject properties = new JSONObject();
        // The chat type is sent under Chat_Type, and a null sends ChatType with an empty object.
        putIfNotNull(properties, "Chat_Type", chattype);
        trackEvent("ChatType", properties);
    }

    /**
     * The head picture editor was closed; the same event as trackPerfectAvatar.
     */
    public static void trackEditFinish(boolean isEditedAvatar) {
        // The primitive is boxed into the Boolean parameter, so isEditedAvatar is always sent from
        // this path.
        trackPerfectAvatar(isEditedAvatar);
    }

    /**
     * The first message sent in a conversation that had none.
     */
    public static void trackFirstMessage(String access) {

        JSONObject properties = new JSONObject();
        // A null access sends FirstMessage with an empty property object.
        putIfNotNull(properties, "FirstMessage_Access", access);
        trackEvent("FirstMessage", properties);
    }

    /**
     * An operation on the "interested in me" list; the same event as trackInterestedinmeOp.
     */
    public static void trackInterestedItemClick(String operationtype, boolean isOver24h) {
        trackInterestedinmeOp(operationtype, isOver24h);
    }

    /**
     * The "interested in me" page was shown; the same event as trackInterestedinmePage.
     */
    public static void trackInterestedMePageView() {
        trackInterestedinmePage();
    }

    /**
     * The type of a sent private message; the same event as trackSendMessage.
     */
    public static void trackMessageType(String messagetype) {
        trackSendMessage(messagetype);
    }

    /**
     * The "I am interested" page was shown; the same event as trackIminterestedPage.
     */
    public static void trackMineInterestedPageView() {
        trackIminterestedPage();
    }

    /**
     * A user taken off the not-suitable list; the same event as trackMoveoutInappropriate.
     */
    public static void trackNotRightRemoved(String access, Boolean isSuccessInappropriate) {
        // The access value is sent under Moveout_Access, and each argument is left out when null.
        trackMoveoutInappropriate(access, isSuccessInappropriate);
    }

    /**
     * The private chat page was opened from access; the same event as trackMessagePage.
     */
    public static void trackPageSource(String access) {
        // Through trackMessagePage this also reads the RPStatus preference and adds is_rpbStatus.
        trackMessagePage(access);
    }

    /**
     * A preset message sent with one tap; the same event as trackOneclickMsg.
     */
    public static void trackQuickSend(String access) {
        trackOneclickMsg(access);
    }

    /**
     * A pending request picked from the reply list shown below the reply-rate grade; the same
     * event as trackReplyRateSubstand.
     */
    public static void trackRelationClick(int replylist, Boolean isClickReplylist) {
        // The primitive replylist means Replylist is always present in the forwarded event.
        trackReplyRateSubstand(replylist, isClickReplylist);
    }

    /**
     * The self-description editor was opened from access; the same event as trackNPerfectWhoami.
     */
    public static void trackSelfDescribeOpen(String access) {
        trackNPerfectWhoami(access);
    }

    /**
     * The self-description editor was left, edited or not; the same event as trackPerfectWhoami.
     */
    public static void trackSelfDescribeSave(Boolean isEditedWhoamI) {
        trackPerfectWhoami(isEditedWhoamI);
    }

    /**
     * Time spent in a private chat, in milliseconds; the same event as trackMessage.
     */
    public static void trackStayDuration(long time) {
        // Sends MMaleMessage or MFemaleMessage according to AppConstants.sex, with view_time
        // rounded up to whole seconds.
        trackMessage(time);
    }

    /**
     * A tip shown in a page was tapped.
     */
    public static void trackTipClick(String access) {

        JSONObject properties = new JSONObject();
        // A null access sends TipClick with an empty property object.
        putIfNotNull(properties, "Tip_Access", access);
        trackEvent("TipClick", properties);
    }

}
