/*
 * Animator listener that, on end, forwards to the SuccessAnimView's listener if one is set;
 * ResultAnimStarter is one such listener.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zalnotia.meeu.common.view.ResultAnimView;

public class SuccessAnimEndListener extends AnimatorListenerAdapter {
	public final ResultAnimView.SuccessAnimView view;

	public SuccessAnimEndListener(ResultAnimView.SuccessAnimView view) {
		super();
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if (this.view.listener != null) {
			this.view.listener.onAnimationEnd();
		}
	}
}
