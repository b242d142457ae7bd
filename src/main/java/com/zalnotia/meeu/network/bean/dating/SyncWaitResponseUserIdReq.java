/*
 * Request that describes a waiting user by id, an add-or-delete code, username, avatar and message
 * text. The no-arg constructor leaves every field null.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class SyncWaitResponseUserIdReq extends BaseReq {


    public SyncWaitResponseUserIdReq() {
    }
    public Long waitResponseUserId;
    public Integer addOrDelete;

    public String avatar;
    public String username;
    public String message;



    /**
     * Copies each argument into its field. The int addOrDelete is boxed to Integer, and the Long
     * id is stored as given, so it may be null.
     */
    public SyncWaitResponseUserIdReq(int addOrDelete, String username,String avatar,String  message, Long waitResponseUserId) {
        this.addOrDelete = addOrDelete;
        this.username = username;
        this.avatar = avatar;
        this.message = message;
        this.addOrDelete = addOrDelete;
        this.waitResponseUserId = waitResponseUserId;
    }

}
