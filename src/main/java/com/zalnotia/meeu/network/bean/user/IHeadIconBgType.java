/*
 * Int constants for head icon (0) and head background (1), plus a marker annotation kept only in
 * source.
 */
package com.zalnotia.meeu.network.bean.user;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IHeadIconBgType {

    int HEAD_ICON = 0;
    int HEAD_BG = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface HeadIconBgType {
    }
}
