/*
 * Receives the outcome of an SDK pre-fetch request and reports it to the OperateTask passed in at
 * construction. A zero result code carrying both a fakeMobile and an accessCode has the pair and
 * an expiry time saved to preferences, followed by a success report. Any other outcome, including
 * a thrown exception, becomes a failure report. Every report carries the uptime elapsed since
 * startTime and both timeout values unchanged.
 */
package app.auth.prefetch;

import android.os.SystemClock;

import com.sdk.base.api.CallBack;

import app.auth.util.LogUtils;
import app.auth.util.PreferenceUtils;
import app.auth.util.ResultUtils;

import org.json.JSONObject;

public class CuccPreFetchCallback implements CallBack<Object> {
    /**
     * Must come from SystemClock.uptimeMillis, because each report subtracts it from that clock to
     * get the elapsed time.
     */
    public final long startTime;
    public final String appId;
    /**
     * Both timeouts are only forwarded to the reports and are not checked here.
     */
    public final long backendconfigTimeout;
    public final long cuccPreFetchTimeout;
    public final int mNetworkType;
    public final OperateTask mOperateTask;
    public final String mTaskId;
    public final String sessionId;

    /**
     * The arguments map in order to appId, sessionId, task id, network type, start uptime,
     * pre-fetch timeout and backend-config timeout.
     */
    public CuccPreFetchCallback(OperateTask operateTask, String str, String str2, String str3, int i, long j, long j2, long j3) {
        this.mOperateTask = operateTask;
        this.appId = str;
        this.sessionId = str2;
        this.mTaskId = str3;
        this.mNetworkType = i;
        this.startTime = j;
        this.cuccPreFetchTimeout = j2;
        this.backendconfigTimeout = j3;
    }

    @Override
    public void onFailed(int i, int i2, String str, String str2) {
        // An SDK-level failure is reported as 1023, with the SDK status as the code string and a
        // detail text that joins code, message, status and sequence.
        this.mOperateTask.reportFailure(1023, this.mTaskId, ResultUtils.formatResult(i2, str, "_code=" + i + "_msg=" + str + "_status=" + i2 + "_seq=" + str2), this.mNetworkType, "" + i2, str, SystemClock.uptimeMillis() - this.startTime, this.cuccPreFetchTimeout, this.backendconfigTimeout, false);
    }

    @Override
    public void onSuccess(int i, String str, int i2, Object obj, String str2) {
        OperateTask operateTask;
        String str3;
        String a2;
        int i3;
        String str4;
        long uptimeMillis;
        long j;
        long j2;
        try {
            // A zero result code is the only case treated as a possible success. Any other code
            // becomes a 1023 failure whose detail also includes the raw response.
            if (i == 0) {
                // A null obj or a non-JSON body throws here and ends in the 1014 report below.
                JSONObject jSONObject = new JSONObject(obj.toString());
                String optString = jSONObject.optString("fakeMobile");
                String optString2 = jSONObject.optString("accessCode");
                // optString yields an empty string for a missing key, so a response lacking either
                // field falls to the 1023 branch.
                if (ResultUtils.isNotEmpty(optString) && ResultUtils.isNotEmpty(optString2)) {
                    // Cache the pre-fetched number until the configured validity (in seconds) runs out
                    long longValue = PreferenceUtils.getLong(OperateTask.getContext(this.mOperateTask), "cuccPreFlag", 1800L);
                    // The expiry uses wall-clock time so it stays comparable after a reboot. With
                    // 1800 seconds stored, 1800 * 1000 = 1,800,000 ms, which is thirty minutes
                    // from now.
                    long currentTimeMillis = System.currentTimeMillis() + (longValue * 1000L);
                    PreferenceUtils.putLong(OperateTask.getContext(this.mOperateTask), "timeend", currentTimeMillis);
                    PreferenceUtils.putString(OperateTask.getContext(this.mOperateTask), "cucc_fakeMobile", optString);
                    PreferenceUtils.putString(OperateTask.getContext(this.mOperateTask), "cucc_accessCode", optString2);
                    OperateTask operateTask2 = this.mOperateTask;
                    String str5 = this.appId;
                    String str6 = this.sessionId;
                    String a3 = ResultUtils.formatResult(1022, "预取号成功", "预取号成功");
                    String str7 = this.mTaskId;
                    int i4 = this.mNetworkType;
                    long uptimeMillis2 = SystemClock.uptimeMillis() - this.startTime;
                    long j3 = this.cuccPreFetchTimeout;
                    long j4 = this.backendconfigTimeout;
                    operateTask = operateTask2;
                    str4 = str5;
                    str3 = str6;
                    i3 = i4;
                    uptimeMillis = uptimeMillis2;
                    j = j3;
                    j2 = j4;
                    a2 = "预取号成功";
                    // The task id is passed in two argument positions, with an empty string before
                    // the second.
                    OperateTask.reportSuccess(operateTask, str4, str3, 1022, str7, a3, "", str7, i3, uptimeMillis, j, j2, false, a2);
                } else {
                    OperateTask operateTask3 = this.mOperateTask;
                    String str8 = this.mTaskId;
                    String a4 = ResultUtils.formatResult(i2, str, "_code=" + i + "_msg=" + str + "_status=" + i2 + "_response=" + obj + "_seq=" + str2);
                    operateTask3.reportFailure(1023, str8, a4, this.mNetworkType, "" + i2, str, SystemClock.uptimeMillis() - this.startTime, this.cuccPreFetchTimeout, this.backendconfigTimeout, false);
                }
            } else {
                OperateTask operateTask5 = this.mOperateTask;
                String str9 = this.mTaskId;
                String a5 = ResultUtils.formatResult(i2, str, "_code=" + i + "_msg=" + str + "_status=" + i2 + "_response=" + obj + "_seq=" + str2);
                operateTask5.reportFailure(1023, str9, a5, this.mNetworkType, "" + i2, str, SystemClock.uptimeMillis() - this.startTime, this.cuccPreFetchTimeout, this.backendconfigTimeout, false);
            }
        } catch (Exception e2) {
            // Any exception, including one thrown while saving or reporting success, is logged and
            // reported as 1014, with the exception's simple class name as the message.
            e2.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "mOperatePreCUCC--Exception_e=" + e2.toString());
            OperateTask operateTask6 = this.mOperateTask;
            operateTask6.reportFailure(1014, this.mTaskId, ResultUtils.formatResult(1014, e2.getClass().getSimpleName(), "mOperatePreCUCC--Exception_e=" + e2.toString()), this.mNetworkType, "1014", e2.getClass().getSimpleName(), SystemClock.uptimeMillis() - this.startTime, this.cuccPreFetchTimeout, this.backendconfigTimeout, false);
        }
    }
}
