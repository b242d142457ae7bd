/*
 * Fragment base that overlays a loading or load-failed view on its content, driven by the state
 * field. showLoading and showLoadFail record the new state and post a runnable to the content
 * view. When that runnable runs, it creates the overlay once, checks state again, shows the
 * overlay and hides the other one. resetState clears state and hides both overlays at once, so a
 * runnable still queued finds a different state and does nothing.
 */
package app.ui.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.CommonLoadFailView;
import com.zalnotia.meeu.common.view.CommonLoadingView;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class BaseLoadingFragment extends Fragment implements View.OnClickListener {

    /**
     * 无状态
     */
    public static final int UNKNOWN = 0;
    /**
     * 加载中
     */
    public static final int LOADING = 1;
    /**
     * 加载失败
     */
    public static final int LOAD_FAIL = 2;

    /**
     * Set by casting the context in onAttach; the posted runnables skip their work while it is
     * null.
     */
    public BaseActivity activity;

    /**
     * The loading view.
     */
    public CommonLoadingView loadingView;
    /**
     * The load fail view.
     */
    public CommonLoadFailView loadFailView;

    /**
     * Holds UNKNOWN, LOADING or LOAD_FAIL; written before each runnable is posted and compared by
     * it when it runs.
     */
    public int state;

    public RequestManager requestManager;

    /**
     * Not assigned in this class; cancelPendingCallbacks does nothing while it is null.
     */
    public Handler handler;

    /**
     * Static accessors let the runnables in this package read state and hide overlays.
     */
    public static int getState(BaseLoadingFragment fragment) {
        return fragment.state;
    }

    public static void hideLoadFailView(BaseLoadingFragment fragment) {
        fragment.hideLoadFailView();
    }

    public static void hideLoadingView(BaseLoadingFragment fragment) {
        fragment.hideLoadingView();
    }

    public final void hideLoadFailView() {
        if (loadFailView != null) {
            loadFailView.setVisibility(View.GONE);
        }
    }

    public final void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public boolean isLoadingShowing() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    public final void cancelPendingCallbacks() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // Requests and queued callbacks are cancelled before releaseResources, so none of them
        // runs against what a subclass has released.
        RetrofitManager.cancelAll(this);
        cancelPendingCallbacks();
        releaseResources();
        super.onDestroy();
    }

    /**
     * 内容布局
     *
     * @return the content view
     */
    public View getContentView() {
        // Null before the view exists or after it is destroyed, in which case showLoading and
        // showLoadFail return without changing state.
        return getView();
    }

    public RequestManager getRequestManager() {
        if (requestManager == null) {
            // Created on first use and then reused; Glide.with(this) ties the requests to this
            // fragment's lifecycle.
            requestManager = Glide.with(this);
        }
        return requestManager;
    }

    public ViewGroup getContainer() {
        // Overlays are added to this group; a root that is not a ViewGroup throws here, inside the
        // runnables' try block.
        return (ViewGroup) getView();
    }

    /**
     * 重试
     */
    public void onRetry() {
    }

    /**
     * 显示加载失败状态
     *
     * @param messageRes 显示的信息
     * @param drawable   显示的图标
     */
    public void showLoadFail(int messageRes, Drawable drawable) {
        final View view = getContentView();
        if (view == null) return;
        state = LOAD_FAIL;
        // Posting defers the overlay work to the view's message queue; if showLoading runs before
        // it, the runnable sees LOADING and returns.
        view.post(new FragmentLoadFailRunnable(this, view, drawable, messageRes));
    }

    /**
     * Show load failed.
     * 显示默认的加载失败状态
     */
    public void showDefaultLoadFail() {
        // A messageRes of 0 makes the runnable fall back to R.string.loading_title_failed, and
        // null is passed on to CommonLoadFailView.showInGroup.
        showLoadFail(0, null);
    }

    /**
     * 显示加载中状态
     *
     * @param drawable   显示的图标
     * @param messageRes 显示的信息
     */
    public void showLoading(int messageRes, Drawable drawable) {
        final View view = getContentView();
        if (view == null) return;
        state = LOADING;
        view.post(new FragmentLoadingRunnable(this, view, drawable, messageRes));
    }

    /**
     * 显示默认的加载中状态
     */
    public void showDefaultLoading() {
        showLoading(0, null);
    }

    /**
     * 无状态
     */
    public void resetState() {
        // Hiding happens directly rather than being posted, so it takes effect at once, and queued
        // runnables then find UNKNOWN and return.
        state = UNKNOWN;
        hideLoadingView();
        hideLoadFailView();
    }

    public void showToast(int messageRes) {
        if (null != activity) {
            activity.showToast(messageRes);
        }
    }

    public void showToast(CharSequence message) {
        if (null != activity) {
            activity.showToast(message);
        }
    }

    public void releaseResources() {
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
