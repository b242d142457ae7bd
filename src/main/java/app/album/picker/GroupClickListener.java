/*
 * Turns a tap in the group list into the group at that adapter position and hands it to
 * selectGroup, which swaps the grid data if the group changed and toggles the group panel.
 */
package app.album.picker;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;

public class GroupClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final AlbumBaseFragment owner;
    
    public GroupClickListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        AlbumGroupBean bean = (AlbumGroupBean) adapter.getData().get(i);
        owner.selectGroup(bean);
    }
}
