/*
 * Orders images by ascending index, which follows the load order ImageLoaderCallbacks assigns.
 */
package app.album.picker;

import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.Comparator;

public class ImageIndexComparator implements Comparator<AlbumImageBean> {
    
    public final SelectionHost owner;
    
    public ImageIndexComparator(SelectionHost owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AlbumImageBean o1, AlbumImageBean o2) {
        // With indexes 3 and 7 this returns -4, so the image with 3 sorts first.
        return o1.getIndex() - o2.getIndex();
    }
}
