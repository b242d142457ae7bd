/*
 * Describes one cell of the album grid. It is either a media image with its path, id, size data
 * and checked flag, or a camera or add placeholder marked by itemType. The adapter reads
 * getItemType to choose a layout, then the image path and checked flag to fill the cell. Equality
 * uses only the id, and an empty id never matches anything.
 */
package com.zalnotia.meeu.group.picture.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util.StringUtils;

/**
 * 媒体库图片实体类
 */

public class AlbumImageBean extends BaseBean implements MultiItemEntity {

    /**
     * 媒体库类型 0:媒体库 1:拍照 2:添加
     */
    public static final int TYPE_IMAGE = 0;
    /**
     * These values also serve as adapter view types, so they must equal the keys registered with
     * addItemType.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_ADD = 2;

    /**
     * 拍照的文件名前缀
     */
    public static final String PREFIX_PHOTO_CACHE = "take_photo_cache_";

    /**
     * 图片类型
     */
    public int itemType = TYPE_IMAGE;
    /**
     * 图片路径
     */
    public String imagePath = "";
    /**
     * 图片ID
     */
    public String id = "";
    /**
     * 索引值
     */
    public int index;
    /**
     * 图片宽度
     */
    public int width;
    /**
     * 图片高度
     */
    public int height;
    /**
     * 图片大小
     */
    public int size;
    /**
     * 是否选中
     */
    public boolean checked = false;

    /**
     * 构造
     *
     * @param type 类型
     */
    public AlbumImageBean(int type) {
        // Used for placeholders such as the camera cell. The id stays empty, so such an entry is
        // never equal to any entry.
        this.itemType = type;
    }

    /**
     * 构造
     *
     * @param albumId 图片ID
     */
    public AlbumImageBean(String albumId) {
        // Keeps the default TYPE_IMAGE; path and size fields are filled in later through the
        // setters.
        this.id = albumId;
    }

    @Override
    public boolean equals(Object obj) {
        AlbumImageBean imageBean = (AlbumImageBean) obj;
        if (imageBean == null) {
            return false;
        }
        // Two placeholders both have empty ids, so equals and list lookups never match them, not
        // even an entry compared with itself.
        if (StringUtils.isEmpty(this.id) || StringUtils.isEmpty(imageBean.id)) {
            return false;
        }
        return imageBean.id.equals(this.id);
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Only TYPE_CAMERA counts here. An add entry at the front of a group is still counted as an
     * image by AlbumGroupBean.
     */
    public boolean isCameraElement() {
        return itemType == TYPE_CAMERA;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The adapter reads this flag for the select view's selected state when it binds the cell.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
