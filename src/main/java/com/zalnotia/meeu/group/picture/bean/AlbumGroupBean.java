/*
 * Holds one album group: an id, a display name and an ordered list of entries, where a camera
 * entry may sit at the front. addCameraElement inserts at index 0 and the other add methods
 * append; null arguments are ignored. getGroupCount and getImageElements skip a camera entry only
 * when it is at index 0. Two groups are equal only when both have non-empty ids that match.
 */
package com.zalnotia.meeu.group.picture.bean;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体库组实体类
 */

public class AlbumGroupBean extends BaseBean {

    public static final String GROUP_ALL_ID = "album_all_id";

    public String groupId;
    public String groupName;
    /**
     * 组内元素
     */
    public ArrayList<AlbumImageBean> elements = new ArrayList<>();

    public AlbumGroupBean(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object obj) {
        AlbumGroupBean groupBean = (AlbumGroupBean) obj;
        if (groupBean == null) {
            return false;
        }
        // Empty or null ids never compare equal, even to a group with the same empty id.
        if (StringUtils.isEmpty(this.groupId) || StringUtils.isEmpty(groupBean.groupId)) {
            return false;
        }
        return groupBean.groupId.equals(this.groupId);
    }

    /**
     * The count and image getters rely on this front position. A camera entry appended later would
     * be treated as an image.
     */
    public void addCameraElement(AlbumImageBean albumImageBean) {
        if (albumImageBean != null) {
            elements.add(0, albumImageBean);
        }
    }

    public void addElement(AlbumImageBean albumImageBean) {
        if (albumImageBean != null) {
            elements.add(albumImageBean);
        }
    }

    public void addElements(List<AlbumImageBean> albumImageBeans) {
        if (albumImageBeans != null) {
            elements.addAll(albumImageBeans);
        }
    }

    /**
     * Returns the live list, camera entry included, so changes made through it alter the group.
     */
    public ArrayList<AlbumImageBean> getElements() {
        return elements;
    }

    /**
     * Example: five entries with a camera entry first give 4, five images give 5, and an empty
     * list gives 0.
     */
    public int getGroupCount() {
        if (elements != null && elements.size() > 0) {
            int firstPosition = 0;
            AlbumImageBean imageBean = elements.get(firstPosition);
            int count = elements.size();
            if (imageBean.isCameraElement()) {
                count -= 1;
            }
            return count;
        }
        return 0;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * 获取其中的图片元素
     */
    public ArrayList<AlbumImageBean> getImageElements() {
        // Builds a new list, so removing the camera entry here leaves elements unchanged, though
        // the bean objects are shared.
        ArrayList<AlbumImageBean> imageBeans = new ArrayList<>();
        if (elements != null) {
            imageBeans.addAll(elements);
            if (!elements.isEmpty() && elements.get(0).isCameraElement()) {
                imageBeans.remove(0);
            }
        }
        return imageBeans;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
