/*
 * Raises the owner's page number by one and then reloads favorites, so each load-more request asks
 * for the next page.
 */
package app.dating.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class FavoriteLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    public final FavoriteListFragment owner;

    public FavoriteLoadMoreListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        owner.request.pageNo++;
        owner.loadFavorites();
    }
}
