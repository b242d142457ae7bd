/*
 * Plain holder for a failed server request's URL, HTTP status text and description.
 */
package com.zalnotia.meeu.entity;

public class TrackServerFail {
    public String url;
    public String httpStatus;
    public String desc;
}
