/*
 * Holds the indicator model and acts as the listener of an IndicatorAnimator built on the model's
 * snapshot. Each state the animation reports is written into the model, and then the optional
 * OnChangeListener is notified.
 */
package ui.indicator;

import ui.indicator.animation.IndicatorAnimator;
import ui.indicator.animation.core.AnimationContract;
import ui.indicator.animation.state.IndicatorState;
import ui.indicator.model.IndicatorModel;
import ui.indicator.model.snapshot.IndicatorSnapshot;

public class IndicatorController implements AnimationContract.AnimationListener {

    public OnChangeListener listener;
    public IndicatorModel model;
    public IndicatorAnimator controller;

    public IndicatorController(OnChangeListener listener) {
        this.listener = listener;
        this.model = new IndicatorModel();
        // The model must exist first, because the animator is built on its snapshot and reports
        // back to this controller.
        this.controller = new IndicatorAnimator(model.getSnapshot(), this);
    }

    public IndicatorAnimator getController() {
        return controller;
    }

    public IndicatorModel getModel() {
        return model;
    }

    public IndicatorSnapshot getIndicatorState() {
        return model.getSnapshot();
    }

    @Override
    public void onStateChanged(IndicatorState state) {
        // The state is stored before notifying, so the listener already sees it.
        model.setState(state);
        if (listener != null) {
            listener.onChanged();
        }
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
