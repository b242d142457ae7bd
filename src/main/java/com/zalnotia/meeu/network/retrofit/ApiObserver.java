/*
 * Base observer for RxJava API calls that emit BaseRes responses; it handles failures in one
 * place, so subclasses only override onNext. onSubscribe files each subscription under the cancel
 * tag in RetrofitManager, so RetrofitManager.cancelAll on that tag disposes it. onError picks a
 * toast by the throwable's type and sends ApiException through handleApiException, which may log
 * the user out and open the login screen. It then reports every failure with the request URL to
 * analytics. Toasts appear only when a context is set and mShowErrorToast is true.
 */
package com.zalnotia.meeu.network.retrofit;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.TrackServerFail;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import app.dating.chat.UserLogout;
import app.analytics.AnalyticsTracker;
import app.util.StringUtils;
import app.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ApiObserver<T extends BaseRes> implements Observer<T> {

    public Context mContext;
    public boolean mShowErrorToast;
    public Object mCancelTag;
    public String mPortUrl;

    /**
     * Leaves the context and cancel tag null and the toast flag false, so subscriptions are not
     * registered for cancelling and errors show no toast, though onError still reports them.
     */
    public ApiObserver(String url) {
        mPortUrl = url;
    }

    public ApiObserver(Context context, String url) {
        this.mContext = context;
        // The context doubles as the cancel tag, so cancelAll(context) disposes every request
        // started with it.
        this.mCancelTag = context;
        this.mShowErrorToast = true;
        this.mPortUrl = url;
    }

    public ApiObserver(Context context, String url, boolean showErrorToast) {
        this.mContext = context;
        this.mCancelTag = context;
        this.mShowErrorToast = showErrorToast;
        this.mPortUrl = url;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mCancelTag != null) {
            RetrofitManager.add(mCancelTag, d);
        }
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable throwable) {

        if (throwable != null) {
            throwable.printStackTrace();
        }

        // Built before the type checks so it is reported at the end whichever branch runs; for a
        // null throwable only url is set.
        TrackServerFail trackServerFail = new TrackServerFail();
        trackServerFail.url = mPortUrl;

        if (throwable != null) {
            trackServerFail.desc = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
        }

        if (throwable instanceof ConnectException) {
            toast(R.string.network_error);
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
            toast(R.string.timeout_error);
        } else if (throwable instanceof UnknownHostException) {
            // A lookup failure while the network is up counts as a timeout, otherwise as no
            // network.
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                toast(R.string.timeout_error);
            } else {
                toast(R.string.network_error);
            }
        } else if (throwable instanceof HttpException) {
            // Only HTTP errors record a status code, e.g. a 500 response stores "500".
            trackServerFail.httpStatus = ((HttpException)throwable).code() + "";
            toast(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
        } else if (throwable instanceof JSONException || throwable instanceof JsonParseException || throwable instanceof ParseException) {
            toast(R.string.parse_error);
        } else if (throwable instanceof ApiException) {
            handleApiException((ApiException) throwable);
        } else if (throwable != null) {
            toast(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
        }

        AnalyticsTracker.trackServerFail(trackServerFail);
    }

    @Override
    public void onComplete() {
    }

    private void handleApiException(ApiException exception) {
        // Without a context nothing is shown and no logout happens; onError still reports the
        // failure afterwards.
        if (mContext == null) return;

        String code = exception.getCode();
        if (code == null) {
            toast(exception.getMessage());
        } else {
            // these codes end the session and send the user back to the login screen
            if ("200000".equals(code)
                    || "200001".equals(code)
                    || "200002".equals(code)
                    || "200003".equals(code)
                    || "200005".equals(code)
                    || "200006".equals(code)) {
                // For 200000 the server message is replaced by a local string before logout, so
                // the login screen receives that text through the exception.
                if ("200000".equals(exception.getCode())) {
                    exception.setMsg(mContext.getString(R.string.error_invalid_account));
                }

                // The login screen is started from the logout callback, so it opens only after
                // UserLogout.logout calls onLogout.
                UserLogout.logout(mContext, new UserLogout.LogoutListener() {
                    @Override
                    public void onLogout(Context context) {
                        LoginActivity.startWithError(context, exception);
                    }
                });
            } else {
                // Other codes, such as 999999 from the response converter, only show the server
                // message.
                toast(exception.getMessage());
            }
        }
    }

    private void toast(String msg) {
        if (mContext != null && mShowErrorToast) {
            // Null or empty messages are skipped; the resource-id variant below has no such check.
            if (StringUtils.isNotEmpty(msg)){
                ToastUtils.showToast(mContext, msg);
            }
        }
    }

    private void toast(int msgResId) {
        if (mContext != null && mShowErrorToast) {
            ToastUtils.showToast(mContext, msgResId);
        }
    }
}
