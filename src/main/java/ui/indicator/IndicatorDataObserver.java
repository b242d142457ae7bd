/*
 * Adapter data-set observer that passes the wrapped PageIndicatorView to its static a method on
 * each change.
 */
package ui.indicator;

import android.database.DataSetObserver;

import com.rd.PageIndicatorView;

public class IndicatorDataObserver extends DataSetObserver {

    public final PageIndicatorView indicatorView;

    public IndicatorDataObserver(PageIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void onChanged() {
        PageIndicatorView.a(indicatorView);
    }
}
