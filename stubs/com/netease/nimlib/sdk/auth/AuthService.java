// Stand-in for the NetEase NIM SDK: login and logout of the in-process hub. One account is logged in
// at a time; logging in delivers what was held for that account.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
