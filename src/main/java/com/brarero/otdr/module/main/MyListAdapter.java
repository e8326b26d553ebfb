/*
 * Adapts a TitleDTO list to ListView rows that show an icon and a title. Recycled row views are
 * reused through a ViewHolder stored in the view's tag, so the child lookups run once per inflated
 * row.
 */
package com.brarero.otdr.module.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarero.otdr.R;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

    private List<TitleDTO> titleDTOS;
    private Context mContext;
    private LayoutInflater layoutInflater;


    public MyListAdapter(Context mContext, List<TitleDTO> titleDTOS) {
        this.mContext = mContext;
        // Keeps the caller's list reference rather than a copy. Changes to that list need
        // notifyDataSetChanged before the ListView shows them.
        this.titleDTOS = titleDTOS;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return titleDTOS.size();
    }

    @Override
    public Object getItem(int position) {
        return titleDTOS.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        TitleDTO titleDTO = titleDTOS.get(position);
        if (view == null) {
            // Inflating with a null parent means the layout_item root's layout params are not
            // resolved against the list.
            view = layoutInflater.inflate(
                    R.layout.layout_item, null);
            holder = new ViewHolder();
            holder.icIV = (ImageView) view.findViewById(R.id.ic_iv);
            holder.titleTV = (TextView) view.findViewById(R.id.title_tv);
            view.setTag(holder);
        } else {
            // A recycled view carries the holder set in its tag when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }
        // Both views are reset on every call, because a recycled row still shows its previous
        // item.
        holder.icIV.setImageResource(titleDTO.ic);
        holder.titleTV.setText(titleDTO.title);
        return view;
    }


    public class ViewHolder {
        ImageView icIV;
        TextView titleTV;
    }
}
