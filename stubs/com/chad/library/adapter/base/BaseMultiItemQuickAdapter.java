// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an adapter whose items name their own view type
// (MultiItemEntity.getItemType()); each type is inflated from the layout given to addItemType.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Each item's getItemType() picks its row type; addItemType maps types to layouts, and unmapped
 * types throw on row creation.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : 0;
    }

    @Override
    protected View getItemView(int viewType, ViewGroup parent) {
        int layoutResId = layouts.get(viewType, 0);
        if (layoutResId == 0) {
            throw new IllegalStateException("No layout for item type " + viewType + "; call addItemType first");
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }
}
