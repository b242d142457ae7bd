/*
 * Callbacks through which the welcome presenter reports login success or an error, which is null
 * when no usable saved session exists.
 */
package app.welcome;

import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.retrofit.ApiException;

public interface WelcomeView extends PageView {
    
    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 异常
     */
    void showError(ApiException e);
}
