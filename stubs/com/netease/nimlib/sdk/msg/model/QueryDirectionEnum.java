// Stand-in for the NetEase NIM SDK: which side of the anchor a history query walks.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
