/*
 * Receives album picker results for the private chat screen. In mode 1, a single added image's
 * path is passed to activity.sendImageFile; any other mode ignores it, and batch results from
 * onImagesAdded are not acted on.
 */
package app.dating.ui;

import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.ArrayList;

import app.album.picker.ImageResultListener;

/**
 * 私信聊天中图片选择的回调
 */
public class PrivateChatImagePicker implements ImageResultListener {

    public final PrivateChatActivity activity;
    public final int mode;

    public PrivateChatImagePicker(PrivateChatActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onImageAdded(AlbumImageBean bean) {
        if (mode == 1) {
            activity.sendImageFile(bean.getImagePath());
        }
    }

    @Override
    public void onImagesAdded(ArrayList<AlbumImageBean> beans) {
    }
}
