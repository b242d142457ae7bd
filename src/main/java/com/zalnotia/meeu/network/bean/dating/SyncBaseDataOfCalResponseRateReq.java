/*
 * Request that carries add-or-delete and request-or-response codes, plus one of two user id
 * fields, which its argument constructor chooses.
 */
package com.zalnotia.meeu.network.bean.dating;

import com.zalnotia.meeu.network.bean.BaseReq;

public class SyncBaseDataOfCalResponseRateReq extends BaseReq {

    public SyncBaseDataOfCalResponseRateReq() {
    }

    public Long responseUserId;
    public Long requestMeUserId;
    public Integer addOrDelete;

    public Integer requestOrResponse;

    /**
     * When requestOrResponse is 2 the id goes into requestMeUserId; any other value, such as 1,
     * puts it in responseUserId. The field not chosen stays null.
     */
    public SyncBaseDataOfCalResponseRateReq(int addOrDelete, int requestOrResponse, Long waitResponseUserId) {
        this.addOrDelete = addOrDelete;
        this.requestOrResponse = requestOrResponse;
        if (requestOrResponse == 2)
        {
            requestMeUserId = waitResponseUserId;
        }
        else
        {
            responseUserId = waitResponseUserId;
        }

    }

}
