package com.zalnotia.meeu.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.AppTitleView;
import com.zalnotia.meeu.common.view.CommonLoadFailView;
import com.zalnotia.meeu.common.view.CommonLoadingView;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.ui.loading.ApiErrorClickListener;
import app.ui.loading.FinishOnDismissListener;
import app.ui.loading.LoadFailViewRunnable;
import app.ui.loading.LoadingViewRunnable;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * Base of every screen. onCreate sets the layout from getLayoutId() and then runs findViews,
 * initData, initViews and initListeners in that order: initData looks up the views and reads the
 * intent, the later steps use what it assigned. A page with no layout id does all of this itself.
 *
 * Two kinds of overlay are managed here. The page state (UNKNOWN, LOADING, LOAD_FAIL) covers the
 * state view (getDecorView2) inside getRootView with a CommonLoadingView or CommonLoadFailView;
 * the loading view (showLoadingView) is a full-screen CommonLoadingView that blocks input and the
 * back key while an action such as a save runs.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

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
     * This activity, set in onCreate.
     */
    public BaseActivity activity;

    /**
     * Page-state loading overlay, created by LoadingViewRunnable on first use.
     */
    public CommonLoadingView pageLoadingView;
    /**
     * Page-state failure overlay, created by LoadFailViewRunnable on first use.
     */
    public CommonLoadFailView failView;
    /**
     * Holds UNKNOWN, LOADING or LOAD_FAIL.
     */
    public int pageState = UNKNOWN;

    /**
     * Full-screen loading view of showLoadingView.
     */
    public CommonLoadingView loadingView;

    public boolean backPressEnabled = true;

    public RequestManager imageLoader;
    public RxPermissions permissions;
    public Handler handler;
    public AlertDialog messageDialog;

    //===================      静态访问       ======================//

    public static int getPageState(BaseActivity activity) {
        return activity.pageState;
    }

    public static void hideFailViewFor(BaseActivity activity) {
        activity.hideFailView();
    }

    //===================      生命周期       ======================//

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (isStatusBarTransparent()) {
            applyTransparentStatusBar();
        }
        // Pages without a layout id set their content in their own onCreate and run their own
        // setup there.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            findViews();
            initData();
            initViews();
            initListeners();
        }
    }

    @Override
    public void onDestroy() {
        // Requests tagged with this page are cancelled and posted work dropped before subclass
        // cleanup and the framework teardown.
        RetrofitManager.cancelAll(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        releaseOthers();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Swallowed while the loading view blocks the page.
        if (!isBackPressEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    //===================      模板方法       ======================//

    /**
     * The page layout; 0 (the default) leaves setContentView and the init steps to the page.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Looks up views; runs before initData.
     */
    public void findViews() {
    }

    /**
     * Reads the intent and assigns the fields initViews and initListeners use.
     */
    public void initData() {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Cleanup hook called from onDestroy.
     */
    public void releaseOthers() {
    }

    /**
     * True lays the content out under a transparent status bar; the page then pads its top by
     * DensityUtils.getStatusBarHeight itself.
     */
    public boolean isStatusBarTransparent() {
        return false;
    }

    private void applyTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    //===================      页面状态       ======================//

    /**
     * Parent of the page-state overlays. Defaults to the window's content frame.
     */
    public ViewGroup getRootView() {
        return findViewById(android.R.id.content);
    }

    /**
     * The view whose area the page-state overlays cover. The four names are one hook: a page
     * overrides whichever it likes, the default falls through to the next and finally to the root
     * of the layout.
     */
    public View getDecorView2() {
        return getDecorView();
    }

    public View getDecorView() {
        return getStateView();
    }

    public View getStateView() {
        return getParentView();
    }

    public View getParentView() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return content;
    }

    /**
     * Called by the failure view's retry link. The five names are one hook, each falling through
     * to the next; a page overrides the one it likes.
     */
    public void retry() {
        onRetry();
    }

    public void onRetry() {
        onReload();
    }

    public void onReload() {
        reload();
    }

    public void reload() {
        refreshPage();
    }

    public void refreshPage() {
    }

    /**
     * Shows the page-state loading overlay.
     */
    public void showEmptyView(int messageId, final Drawable background) {
        View view = getDecorView2();
        if (view == null) return;
        // Set before posting; a later state change makes the posted runnable do nothing.
        pageState = LOADING;
        view.post(new LoadingViewRunnable(this, view, background, messageId));
    }

    public void showDefaultEmptyView() {
        showEmptyView(0, null);
    }

    /**
     * Shows the page-state failure overlay with its retry link.
     */
    public void showFailView(int messageId, final Drawable background) {
        View view = getDecorView2();
        if (view == null) return;
        pageState = LOAD_FAIL;
        view.post(new LoadFailViewRunnable(this, view, background, messageId));
    }

    public void showDefaultFailView() {
        showFailView(0, null);
    }

    /**
     * Back to no state: both page-state overlays are hidden and pending runnables skip.
     */
    public void resetPageState() {
        pageState = UNKNOWN;
        hideContentLoading();
        hideFailView();
    }

    public void hideContentLoading() {
        if (pageState == LOADING) {
            pageState = UNKNOWN;
        }
        if (pageLoadingView != null) {
            pageLoadingView.setVisibility(View.GONE);
        }
    }

    public void hideFailView() {
        if (pageState == LOAD_FAIL) {
            pageState = UNKNOWN;
        }
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
    }

    public boolean isContentLoadingShown() {
        return pageState == LOADING;
    }

    public boolean isFailViewShown() {
        return pageState == LOAD_FAIL;
    }

    //===================      加载视图       ======================//

    public void showLoading() {
        showLoadingView(0, null, true);
    }

    public void hideLoading() {
        hideLoadingView();
    }

    /**
     * Full-screen loading view over the window. With anchorTitleView the page's AppTitleView stays
     * uncovered. The back key is ignored until hideLoadingView.
     */
    public void showLoadingView(int messageId, final Drawable background, boolean anchorTitleView) {
        setBackPressEnabled(false);
        if (loadingView == null) {
            loadingView = CommonLoadingView.showFullScreen(this, background);
        } else if (background != null) {
            loadingView.setBackground(background);
        }
        loadingView.setMsg(messageId == 0 ? R.string.loading : messageId);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        int top = 0;
        if (anchorTitleView) {
            View titleView = findTitleView(getWindow().getDecorView());
            if (titleView != null && titleView.getHeight() > 0) {
                int[] location = new int[2];
                titleView.getLocationInWindow(location);
                top = location[1] + titleView.getHeight();
            }
        }
        if (params != null && params.topMargin != top) {
            params.topMargin = top;
            loadingView.setLayoutParams(params);
        }
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        setBackPressEnabled(true);
    }

    public boolean isLoadingViewShown() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    private static View findTitleView(View view) {
        if (view instanceof AppTitleView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTitleView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setBackPressEnabled(boolean enabled) {
        backPressEnabled = enabled;
    }

    public boolean isBackPressEnabled() {
        return backPressEnabled;
    }

    //===================      提示       ======================//

    public void showToast(int msgId) {
        ToastUtils.showToast(this, msgId);
    }

    public void showToast(CharSequence msg) {
        // Empty messages show nothing.
        if (msg != null && msg.length() > 0) {
            ToastUtils.showToast(this, msg);
        }
    }

    public void showToastRes(int msgId) {
        showToast(msgId);
    }

    /**
     * A message with an OK button. With finishOnDismiss the page closes once the dialog goes away.
     */
    public void showProgressDialog(String message, boolean finishOnDismiss) {
        if (isFinishing()) return;
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.setOnDismissListener(null);
            messageDialog.dismiss();
        }
        messageDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        messageDialog.setOnDismissListener(new FinishOnDismissListener(this, finishOnDismiss));
        messageDialog.show();
    }

    public void showApiError(ApiException e) {
        handleApiException(e, false);
    }

    public void handleApiException(ApiException e) {
        handleApiException(e, false);
    }

    /**
     * Code 200005 (forced update) shows the server message in a dialog that cannot be cancelled;
     * its button downloads the package at the error's extra URL, and with finishOnError the page
     * closes if the download fails. Every other error toasts its message.
     */
    public void handleApiException(ApiException e, boolean finishOnError) {
        if (e == null) return;
        if ("200005".equals(e.getCode())) {
            if (isFinishing()) return;
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.setOnDismissListener(null);
                messageDialog.dismiss();
            }
            messageDialog = new AlertDialog.Builder(this)
                    .setMessage(e.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)
                    .create();
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
            // Set after show so the tap does not close the dialog.
            messageDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new ApiErrorClickListener(this, e, finishOnError));
        } else if (StringUtils.isNotEmpty(e.getMessage())) {
            showToast(e.getMessage());
        }
    }

    //===================      工具       ======================//

    /**
     * Glide's RequestManager for this page. getImageLoader, getRequestManager and getGlide return
     * the same object.
     */
    public RequestManager getPresenter() {
        if (imageLoader == null) {
            imageLoader = Glide.with(this);
        }
        return imageLoader;
    }

    public RequestManager getImageLoader() {
        return getPresenter();
    }

    public RequestManager getRequestManager() {
        return getPresenter();
    }

    public RequestManager getGlide() {
        return getPresenter();
    }

    /**
     * Runtime permission helper for this page.
     */
    public RxPermissions getProgressHelper() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        return permissions;
    }

    /**
     * Runs the task on the main thread after the delay, unless the page is destroyed first.
     */
    public void runDelayed(Runnable task, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(task, delayMillis);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        runDelayed(task, delayMillis);
    }

    public void postDelayed2(Runnable task, long delayMillis) {
        runDelayed(task, delayMillis);
    }
}
