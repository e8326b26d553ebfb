/*
 * Shows a list of device file and folder names, one row per string. Each row gets a text badge or
 * a folder-style image, chosen by what the name contains. The list is held by reference, so the
 * owner must change it in place and call notifyDataSetChanged for new entries to appear.
 */
package com.brarero.otdr_5000.module.otdr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarero.otdr_5000.R;

import java.util.List;

/**
 * 设备文件列表
 */
public class OTDRDeviceAdapter extends BaseAdapter {
    /**
     * The list is kept as given rather than copied, so later changes by the caller show up on the
     * next refresh.
     */
    Context context;
    List<String>  dataList;
    public OTDRDeviceAdapter(Context context, List<String> dataList){
        this.context = context;
        this.dataList = dataList;

    }

    /**
     * 文件总数
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled row when one is passed in, so each branch must set both the badge and the
     * image visibility; otherwise a recycled row keeps the icon state of the entry it last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, so its layout parameters come from the list when
            // it is attached.
            convertView = LayoutInflater.from(context).inflate(R.layout.fho5000_item_file_path, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The match is a substring test, so a name such as "a.sor.bak" also gets the "sor" badge;
        // ".sor" is checked before ".pdf".
        if(dataList.get(position).contains(".sor")){
            holder.iconText.setVisibility(View.VISIBLE);
            holder.iconText.setText("sor");
            holder.iconImage.setVisibility(View.GONE);
        }else if(dataList.get(position).contains(".pdf")){
            holder.iconText.setVisibility(View.VISIBLE);
            holder.iconText.setText("pdf");
            holder.iconImage.setVisibility(View.GONE);
        }else{
            holder.iconText.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.VISIBLE);
        }
        holder.text1.setText(dataList.get(position));

        return convertView;
    }


    /**
     * Caches the three child views once per inflated row, so findViewById is not repeated on every
     * bind.
     */
    static class ViewHolder {
        TextView text1;
        TextView iconText;
        ImageView iconImage;

        ViewHolder(View view) {
            iconImage= view.findViewById(R.id.icon_image);
            iconText = view.findViewById(R.id.icon_text);
            text1 = view.findViewById(R.id.text1);
        }
    }
}
