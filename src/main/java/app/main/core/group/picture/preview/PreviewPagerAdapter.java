package app.main.core.group.picture.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable page per preview image. setImages may be called again with a changed list; every
 * page is then rebuilt.
 */
public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

    public List<AlbumImageBean> images = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImages(List<AlbumImageBean> images) {
        this.images = images == null ? new ArrayList<AlbumImageBean>() : images;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewImageFragment.newInstance(images.get(position).getImagePath());
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after a change, so a deleted image does not stay on screen.
        return POSITION_NONE;
    }
}
