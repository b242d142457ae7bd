/*
 * View contract for the SMS code page. Beyond PageView it adds the two post-login destinations and
 * a display for API errors, which the login observers call.
 */
package app.login;

import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.retrofit.ApiException;

public interface SmsCodeView extends PageView {

    void navigateToMain();

    void navigateToSexEdit();

    void showApiError2(ApiException e);
}
