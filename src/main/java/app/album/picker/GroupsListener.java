/*
 * Callback that receives loaded album groups, keyed by string, in insertion order.
 */
package app.album.picker;

import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;

import java.util.LinkedHashMap;

public interface GroupsListener {

    void onGroupsLoaded(LinkedHashMap<String, AlbumGroupBean> groups);
}
