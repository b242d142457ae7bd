/*
 * Fills a MatchDistancePopup's adapter from a distance-list response. A failed, null or empty
 * response, or any error, falls back to owner.populateData().
 */
package app.home.match;

import android.content.Context;

import com.zalnotia.meeu.network.bean.match.GetMatchDistanceListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class DistanceListObserver extends ApiObserver<GetMatchDistanceListRes> {
    public final MatchDistancePopup owner;

    public DistanceListObserver(MatchDistancePopup owner, Context context, String url) {
        super(context, url);
        this.owner = owner;
    }

    @Override
    public void onNext(GetMatchDistanceListRes res) {
        super.onNext(res);
        // Only a successful, non-empty list replaces the adapter rows, and owner.updateSelection()
        // then runs against the new data.
        if (res.success && res.data != null && !res.data.isEmpty()) {
            owner.adapter.setNewData(res.data);
            owner.updateSelection();
        } else {
            owner.populateData();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        owner.populateData();
    }
}
