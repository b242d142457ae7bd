/*
 * Common response envelope with a success flag, code and message; subclasses add data.
 */
package com.zalnotia.meeu.network.bean;

public class BaseRes {

    public boolean success;

    public String code;

    public String msg;

}
