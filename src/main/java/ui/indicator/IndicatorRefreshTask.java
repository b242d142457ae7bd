/*
 * Runnable that sets the indicator state reached through PageIndicatorView.b to idle, then calls
 * PageIndicatorView.c on the same view.
 */
package ui.indicator;

import com.rd.PageIndicatorView;

public class IndicatorRefreshTask implements Runnable {

    public final PageIndicatorView indicatorView;

    public IndicatorRefreshTask(PageIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void run() {
        PageIndicatorView.b(indicatorView).getIndicatorState().setIdle(true);
        PageIndicatorView.c(indicatorView);
    }
}
