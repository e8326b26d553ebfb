/*
 * Adapts the main menu's TitleDTO list to a ListView, drawing each entry's icon and title and
 * reusing recycled rows through a holder stored in the view tag.
 */
package com.brarero.otdr_5000.module.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarero.otdr_5000.R;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

    private List<TitleDTO> titleDTOS;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public MyListAdapter(Context context, List<TitleDTO> titleDTOS) {
        mContext = context;
        this.titleDTOS = titleDTOS;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return titleDTOS.size();
    }

    @Override
    public Object getItem(int i) {
        return titleDTOS.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0. MainActivity's click handler works from the position, not the
        // id.
        return 0;
    }

    @Override
    public View getView(int i, View paramView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        TitleDTO s = titleDTOS.get(i);
        // A fresh row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag, which skips findViewById.
        if (paramView == null) {
            paramView = layoutInflater.inflate(R.layout.fho5000_layout_item, null);
            holder = new ViewHolder();
            holder.icIV = paramView
                    .findViewById(R.id.ic_iv);
            holder.titleTV = paramView
                    .findViewById(R.id.title_tv);
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }

        // ic and title are resource ids, so setText here resolves a string resource.
        holder.icIV.setImageResource(s.ic);
        holder.titleTV.setText(s.title);
        return paramView;
    }

    public class ViewHolder {
        ImageView icIV;
        TextView titleTV;
    }
}
