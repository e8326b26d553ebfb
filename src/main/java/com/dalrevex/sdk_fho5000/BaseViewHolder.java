/*
 * Caches child-view lookups per parent view in a SparseArray keyed by view id and stored as the
 * parent's tag.
 */
package com.dalrevex.sdk_fho5000;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int viewId) {
        // The tag is cast unconditionally, so the parent's tag must be unset or already this
        // cache.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            //绑定到 view
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            //绑定到 ViewHolder
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }
}
