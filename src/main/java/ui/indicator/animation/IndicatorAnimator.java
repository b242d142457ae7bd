/*
 * Wraps one AnimationWorker built from an indicator snapshot and a listener, and guards each call
 * against a null worker. resetAnimation cancels and then restarts the worker, stopAnimation only
 * cancels it, and setProgress passes the value straight through.
 */
package ui.indicator.animation;

import ui.indicator.animation.core.AnimationContract;
import ui.indicator.animation.core.AnimationWorker;
import ui.indicator.model.snapshot.IndicatorSnapshot;

public class IndicatorAnimator {

    public AnimationWorker delegate;

    public IndicatorAnimator(IndicatorSnapshot snapshot, AnimationContract.AnimationListener listener) {
        this.delegate = new AnimationWorker(snapshot, listener);
    }

    public void resetAnimation() {
        AnimationWorker worker = delegate;
        if (worker != null) {
            worker.cancel();
            delegate.start();
        }
    }

    public void stopAnimation() {
        AnimationWorker worker = delegate;
        if (worker != null) {
            worker.cancel();
        }
    }

    public void setProgress(float progress) {
        AnimationWorker worker = delegate;
        if (worker != null) {
            worker.setProgress(progress);
        }
    }
}
