/*
 * Bridges AlbumImageLoader's GroupsListener to the fragment: loaded groups, with camera entries
 * already added, go straight to showGroups.
 */
package app.album.picker;

import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;

import java.util.LinkedHashMap;

public class GroupsCallback implements GroupsListener {

    public final AlbumBaseFragment owner;
    
    public GroupsCallback(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupsLoaded(LinkedHashMap<String, AlbumGroupBean> list) {
        owner.showGroups(list);
    }
}
