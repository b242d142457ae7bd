/*
 * Base activity for MVP pages: it creates the page's presenter and implements PageView by
 * forwarding each page-state call to BaseActivity. The presenter is built through createPresenter
 * at the start of onCreate and kept in a public field. Subclasses supply createPresenter, and
 * presenters reach the page through PageView.
 */
package com.zalnotia.meeu.base.mvp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements PageView {

  /**
   * Null until onCreate runs, then holds whatever createPresenter returned; it is not cleared
   * afterwards.
   */
  public P presenter;

  //===================      生命周期       ======================//

  @Override public void onCreate(Bundle savedInstanceState) {
    // The presenter is created before super.onCreate, so presenter is already set for anything
    // that runs during it. createPresenter must therefore not depend on views or state set up
    // there.
    presenter = createPresenter();

    super.onCreate(savedInstanceState);

  }

  /**
   * Called once per onCreate, before BaseActivity's own setup runs.
   */
  public abstract P createPresenter();

  /**
   * The page's presenter, typed by the page class.
   */
  public static <P extends BasePresenter> P getPresenter(BaseMvpActivity<P> activity) {
    return activity.presenter;
  }

  @Override public BaseActivity getActivity() {
    return this;
  }

  /**
   * The PageView overrides from here on only forward to BaseActivity, so what each one shows is
   * decided there.
   */
  @Override public void showLoading() {
    super.showLoading();
  }

  @Override
  public void showLoadingView(int messageId, final Drawable background, boolean anchorTitleView) {
    super.showLoadingView(messageId, background, anchorTitleView);
  }

  /**
   * Does not start anything: it stores the result code and data for the caller and closes this
   * page.
   */
  @Override public void startActivityForResultCode(int resultCode, Intent data) {
    setResult(resultCode, data);
    finish();
  }

  /**
   * Showing content is handled by finishing this activity, not by hiding an overlay.
   */
  @Override public void showContent() {
    finish();
  }

  @Override public void showToast(int msgId) {
    super.showToast(msgId);
  }

  @Override public void showToast(CharSequence msg) {
    super.showToast(msg);
  }

  @Override public void showEmptyView(int messageId, final Drawable background) {
    super.showEmptyView(messageId, background);
  }

  @Override public void showFailView(int messageId, final Drawable background) {
    super.showFailView(messageId, background);
  }

  @Override public void showDefaultEmptyView() {
    super.showDefaultEmptyView();
  }

  @Override public void showDefaultFailView() {
    super.showDefaultFailView();
  }

  @Override public void hideLoadingView() {
    super.hideLoadingView();
  }

  @Override public void resetPageState() {
    super.resetPageState();
  }

  @Override public void showApiError(ApiException e) {
    super.showApiError(e);
  }

  @Override public void setBackPressEnabled(boolean enabled) {
    super.setBackPressEnabled(enabled);
  }

  @Override public void showProgressDialog(String message, boolean cancelable) {
    super.showProgressDialog(message, cancelable);
  }

}
