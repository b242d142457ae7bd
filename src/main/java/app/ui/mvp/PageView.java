/*
 * Contract a page implements so presenters can drive its UI: loading, empty, failure and content
 * states, progress dialogs, toasts, starting activities for a result, and reaching the hosting
 * BaseActivity.
 */
package app.ui.mvp;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.zalnotia.meeu.base.BaseActivity;

public interface PageView {

	void showLoadingView(int position, Drawable drawable, boolean z)
			;

	void showProgressDialog(String str, boolean isF)
			;

	void showToast(int i)
			;

	void showToast(CharSequence str)
			;

	void startActivityForResultCode(int i, Intent intent)
			;

	BaseActivity getActivity();

	void showDefaultEmptyView();

	void hideLoadingView();

	void resetPageState();

	void showContent();

	void showDefaultFailView();

	void showLoading();
}
