/*
 * Unchecked error carrying a server result code, a message and an optional extra; getMessage
 * returns mMsg rather than any text held by RuntimeException, and setMsg lets handlers replace it,
 * as ApiObserver does for code 200000.
 */
package com.zalnotia.meeu.network.retrofit;

public class ApiException extends RuntimeException {

    public String mCode;
    public String mExtra;
    public String mMsg;

    public ApiException() {
        super();
    }

    public String getCode() {
        return mCode;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public String getMessage() {
        return mMsg;
    }

    public void setMsg(String msg){
        this.mMsg = msg;
    }

    public ApiException(String code) {
        this(code, null, null);
    }

    public ApiException(String code, String msg) {
        this(code, msg, null);
    }

    public ApiException(String code, String msg, String extra) {
        this.mCode = code;
        this.mMsg = msg;
        this.mExtra = extra;
    }
}
