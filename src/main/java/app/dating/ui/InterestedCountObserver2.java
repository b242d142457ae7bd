/*
 * Applies the interested-me count reply to the fragment. It stores the count in the fragment's
 * shared count field and shows the header only when the count is above zero. A failed reply or an
 * error hides the header. In every case it then starts the list load, so the count request always
 * chains into the list request.
 */
package app.dating.ui;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.dating.QueryInterestedMeCountRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.NumberUtils;

public class InterestedCountObserver2 extends ApiObserver<QueryInterestedMeCountRes> {

    public final InterestedMeFragment fragment;

    public InterestedCountObserver2(InterestedMeFragment fragment, Context wrapper, String requestFlag, boolean monitored) {
        super(wrapper, requestFlag, monitored);
        this.fragment = fragment;
    }

    @Override
    public void onNext(QueryInterestedMeCountRes value) {
        super.onNext(value);
        if (value.success && value.data != null) {
            // A null count becomes 0, which hides the header.
            fragment.count = NumberUtils.unboxLong(value.data.count, 0L);
            fragment.countView.setText(String.format(fragment.getString(R.string.s_interested_me), "" + fragment.count));
            fragment.countView.setVisibility(fragment.count > 0L ? View.VISIBLE : View.GONE);
        } else {
            fragment.countView.setVisibility(View.GONE);
        }
        fragment.loadInterestedList();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.countView.setVisibility(View.GONE);
        fragment.loadInterestedList();
    }
}
