/*
 * Int constants one through seven name token categories, next to a source-retention annotation
 * type TokenType that declares no members.
 */
package com.zalnotia.meeu.network.bean.oss;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IStsTokenType {
    int AVATAR = 1;
    int MESSAGE = 2;
    int APK = 3;
    int IOS = 4;
    int FEEDBACK = 5;
    int PHOTO = 6;
    int RP_CERT = 7;

    @Retention(RetentionPolicy.SOURCE)
    @interface TokenType {

    }
}
