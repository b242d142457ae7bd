package app.mainframe.callback;

import com.zalnotia.meeu.network.bean.match.MatchDistance;

import app.home.match.MatchDistancePopup;
import app.home.match.MatchV5Fragment;

/**
 * A distance picked in the popup is stored, shown in the header and applied to the match list.
 */
public class DistanceListener implements MatchDistancePopup.OnDistanceSelectListener {
    public final DistanceFilterFragment fragment;

    public DistanceListener(DistanceFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(MatchDistance matchDistance) {
        MatchDistance.saveToLocal(matchDistance);
        fragment.loadDistanceText();
        MatchV5Fragment matchFragment = DistanceFilterFragment.getMatchFragment(fragment);
        if (matchFragment != null) {
            matchFragment.applyDistanceFilter();
        }
    }
}
