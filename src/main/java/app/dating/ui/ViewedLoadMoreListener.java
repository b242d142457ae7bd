/*
 * When the adapter asks for more rows, requests the page after LookUserFragment's current pageNo;
 * for example, pageNo 2 loads page 3.
 */
package app.dating.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ViewedLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    public final LookUserFragment owner;

    public ViewedLoadMoreListener(LookUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        owner.loadPage(owner.pageNo + 1);
    }
}
