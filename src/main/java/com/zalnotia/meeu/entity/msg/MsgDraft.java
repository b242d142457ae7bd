/*
 * Holds an unsent chat draft for one user id, with its text and a time string; the two-argument
 * constructor stamps the current time, and the three-argument one keeps a stored time.
 */
package com.zalnotia.meeu.entity.msg;

import app.util.DateUtils;

/**
 * 消息草稿
 */

public class MsgDraft {
    public Long userId;
    public String content;
    public String addTime;

    public MsgDraft() {
    }

    public MsgDraft(Long userId, String content) {
        this.userId = userId;
        this.content = content;
        this.addTime = DateUtils.formatNow();
    }

    public MsgDraft(Long userId, String content, String addTime) {
        this.userId = userId;
        this.content = content;
        this.addTime = addTime;
    }
}
