/*
 * Caches child views per parent view in a SparseArray kept in the parent's tag. Later lookups of
 * the same id skip findViewById.
 */
package com.dalrevex.sdk;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
    public static <T extends View> T get(View view, int id) {
        // Precondition: the view's tag must be unset or already this SparseArray, otherwise the
        // cast throws.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}
