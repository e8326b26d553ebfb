/*
 * Binds a list of OTDREvents into table rows, one row per event in list order. Four known type
 * codes are shown as an icon, and any other type is shown as text. The remaining fields fill the
 * other five columns. A selected event gets a different row background. The list is kept by
 * reference, so callers change it and then call notifyDataSetChanged.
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
import com.brarero.otdr_5000.model.otdr.OTDREvents;

import java.util.List;

/**
 * Otdr 采集事件
 */
public class OTDREventAdapter extends BaseAdapter {
    private Context context;
    private List<OTDREvents> data;
    public OTDREventAdapter(Context context, List<OTDREvents> data){
        this.context = context;
        this.data = data;
    }

    /**
     * 事件总数
     */
    @Override
    public int getCount() {
        return data.size();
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
     * Every branch below sets both tv2 and iv_type visibility and the background, because a
     * recycled row would otherwise keep the state of the event it last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fho5000_item_event_cell, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.tv1.setText(data.get(position).number);
        // The type codes are compared exactly and case-sensitively; for example "1F" uses the
        // reflect icon, while "1f" falls to the text branch.
        if (data.get(position).type.equals("S")){
            holder.tv2.setVisibility(View.GONE);
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.iv_type.setImageDrawable(context.getDrawable(R.mipmap.fho5000_icon_event_start));
        }else if (data.get(position).type.equals("E")){
            holder.tv2.setVisibility(View.GONE);
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.iv_type.setImageDrawable(context.getDrawable(R.mipmap.fho5000_icon_event_end));
        }else if (data.get(position).type.equals("1F")){
            holder.tv2.setVisibility(View.GONE);
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.iv_type.setImageDrawable(context.getDrawable(R.mipmap.fho5000_icon_event_reflect));
        }else if (data.get(position).type.equals("0F")){
            holder.tv2.setVisibility(View.GONE);
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.iv_type.setImageDrawable(context.getDrawable(R.mipmap.fho5000_icon_event_noreflect));
        }else{
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv2.setText(data.get(position).type);
            holder.iv_type.setVisibility(View.GONE);

        }
        // The remaining columns are copied as strings with no formatting or unit conversion.
        holder.tv3.setText(data.get(position).distance);
        holder.tv4.setText(data.get(position).loss);
        holder.tv5.setText(data.get(position).attenCoofficent);
        holder.tv6.setText(data.get(position).relflect);
        holder.tv7.setText(data.get(position).tLoss);
        // Both branches set a background, so a recycled row never keeps the selected look of an
        // earlier event.
        if(data.get(position).isSelected){
            convertView.setBackground(context.getResources().getDrawable(R.drawable.fho5000_eye_otdr_event_selected));
        }else{
            convertView.setBackground(context.getResources().getDrawable(R.drawable.fho5000_eye_otdr_event));
        }


        return convertView;
    }


    /**
     * Looks up the seven text columns and the type icon once per inflated row, so binding only
     * sets values.
     */
    static class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        ImageView iv_type;


        ViewHolder(View view) {
            tv1 = view.findViewById(R.id.tv_1);
            tv2 = view.findViewById(R.id.tv_2);
            tv3 = view.findViewById(R.id.tv_3);
            tv4 = view.findViewById(R.id.tv_4);
            tv5 = view.findViewById(R.id.tv_5);
            tv6 = view.findViewById(R.id.tv_6);
            tv7 = view.findViewById(R.id.tv_7);
            iv_type=view.findViewById(R.id.iv_type);
        }
    }
}
