/*
 * Base presenter that keeps the page view it was constructed with.
 */
package app.ui.mvp;

public class BasePresenter<V extends PageView> implements Presenter {
	public V view;

	public BasePresenter(V view) {
		this.view = view;
	}

	public V getView() {
		return view;
	}
}
