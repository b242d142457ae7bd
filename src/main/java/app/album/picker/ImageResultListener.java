/*
 * Callback for reporting either a single added album image or a batch of them.
 */
package app.album.picker;

import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.ArrayList;

public interface ImageResultListener {
	
	void onImageAdded(AlbumImageBean image);
	
	void onImagesAdded(ArrayList<AlbumImageBean> images);

}
