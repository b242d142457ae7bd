/*
 * Loads the count of users of interest and shows it in the fragment's count view. It then calls
 * loadFavorites in every case, whether the count request succeeded, failed or errored, so the list
 * still loads.
 */
package app.dating.ui;

import com.zalnotia.meeu.R;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.network.bean.dating.QueryMineInterestedCountRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.NumberUtils;

/**
 * Loads the "my interest" count before fetching the list.
 */
public class InterestedCountObserver extends ApiObserver<QueryMineInterestedCountRes> {
    public final FavoriteListFragment parent;

    public InterestedCountObserver(FavoriteListFragment parent, Context context, String tag, boolean retryOnError) {
        super(context, tag, retryOnError);
        this.parent = parent;
    }

    @Override
    public void onNext(QueryMineInterestedCountRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            // A null count becomes 0, which hides the view; a count of 5 is formatted in as "5"
            // and shown. The value stays on the fragment as totalCount, which InviteObserver later
            // lowers.
            parent.totalCount = NumberUtils.unboxLong(res.data.mineInterestedCount, 0L);
            parent.countView.setText(String.format(parent.getString(R.string.interested_count_format), parent.totalCount + ""));
            parent.countView.setVisibility(parent.totalCount > 0L ? View.VISIBLE : View.GONE);
        } else {
            parent.countView.setVisibility(View.GONE);
        }
        parent.loadFavorites();
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        parent.countView.setVisibility(View.GONE);
        parent.loadFavorites();
    }
}
