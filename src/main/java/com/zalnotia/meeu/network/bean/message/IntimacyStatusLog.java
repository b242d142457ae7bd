/*
 * Records a user's intimacy stage and progress value, with the time it was added. Static helpers
 * turn the raw values into a 0–100 whole percent and a stage label, and the instance methods apply
 * them to this object's own fields. Both helpers accept null and return a default instead of
 * failing.
 */
package com.zalnotia.meeu.network.bean.message;

import app.util.DateUtils;

import java.io.Serializable;

/**
 * 类功能说明: 亲密度状态历史
 */
public class IntimacyStatusLog implements Serializable {

    public Long userId;
    public Integer intimacyStatus;
    public Double proportion;
    public String addTime;
    public Integer lastAlertIntimacyStatus;
    public String lastAlertTime;

    /**
     * Stamps addTime with the current time formatted by DateUtils, whereas the four-argument
     * constructor keeps the caller's time.
     */
    public IntimacyStatusLog(Long userId, Integer intimacyStatus, Double proportion) {
        this.userId = userId;
        this.intimacyStatus = intimacyStatus;
        this.proportion = proportion;
        addTime = DateUtils.formatNow();
    }

    public IntimacyStatusLog(Long userId, Integer intimacyStatus, Double proportion, String addTime) {
        this.userId = userId;
        this.intimacyStatus = intimacyStatus;
        this.proportion = proportion;
        this.addTime = addTime;
    }

    public IntimacyStatusLog() {
        // 默认
    }

    /**
     * Rounds up and clamps to 0–100; null gives 0. For example, 42.1 gives 43, 120.0 gives 100,
     * and -3.5 rounds up to -3 and is clamped to 0.
     */
    public static int getProportionInt(Double proportion) {
        int progress = 0;
        if (proportion != null) {
            progress = (int) Math.ceil(proportion);
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 100) {
                progress = 100;
            }
        }
        return progress;
    }

    /**
     * Maps bands of ten, starting at 10, to stage labels; null or a value below 10 gives null. For
     * example, 25 falls in the 20–29 band and gives "破冰".
     */
    public static String getIntimacyStatusText(Integer intimacyStatus) {
        String result = null;
        if (intimacyStatus != null && intimacyStatus >= 10) {
            if (intimacyStatus < 20) {
                result = "打招呼";
            } else if (intimacyStatus < 30) {
                result = "破冰";
            } else if (intimacyStatus < 40) {
                result = "了解";
            } else if (intimacyStatus < 50) {
                result = "深聊";
            } else if (intimacyStatus < 60) {
                result = "交往";
            } else {
                result = null; // 不存在intimacyStatus >= 60 这种状态
            }
        }
        return result;
    }

    /**
     * Same clamping as the static helper, applied to this log's proportion.
     */
    public int getProportionProgress() {
        return IntimacyStatusLog.getProportionInt(proportion);
    }

    public String getIntimacyStatusText() {
        return IntimacyStatusLog.getIntimacyStatusText(intimacyStatus);
    }
}
