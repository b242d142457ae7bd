/*
 * Ring and vibration settings for one notification type string. Because ON is 0 and OFF is 1, a
 * new instance defaults to ringing on and vibration off; the Ring and Shake IntDefs let lint check
 * values passed to the fields.
 */
package com.zalnotia.meeu.entity.msg;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息的响铃 震动状态
 */
public class RingStatus {

    public static final int ON = 0;//打开
    public static final int OFF = 1;//不打开

    public String type;
    public int ring = ON;
    public int shake = OFF;

    public RingStatus(String type) {
        this.type = type;
    }

    public RingStatus(String type, int ring, int shake) {
        this.type = type;
        this.ring = ring;
        this.shake = shake;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            ON,
            OFF
    })
    public @interface Ring {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            ON,
            OFF
    })
    public @interface Shake {
    }
}
