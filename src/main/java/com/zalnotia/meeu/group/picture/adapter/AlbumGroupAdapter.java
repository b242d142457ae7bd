/*
 * Lists album groups with one row layout, each row showing the group's name and its image count.
 */
package com.zalnotia.meeu.group.picture.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;

/**
 * 媒体库组列表
 */
public class AlbumGroupAdapter extends BaseQuickAdapter<AlbumGroupBean, BaseViewHolder> {

    public AlbumGroupAdapter() {
        super(R.layout.item_album_group);
    }

    @Override
    public void convert(BaseViewHolder helper, AlbumGroupBean item) {
        // The count comes from getGroupCount, which skips a leading camera entry. For example, 12
        // entries with a camera first show as Name(11).
        helper.setText(R.id.group_name_view,
                item.getGroupName() + "(" + item.getGroupCount() + ")");
    }
}
