/*
 * Binds a list of EventsModel rows to item_event views. getView copies seven text fields of the
 * row into TextViews. It decodes errorIndex into red highlights on individual cells and paints the
 * whole row light blue when the model is marked selected. Every call sets both the red and the
 * transparent state, so a recycled row never keeps colors from the event it showed before.
 */
package com.brarero.lighteye;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarero.lighteye.model.EventsModel;

import java.util.List;

public class EventListAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so isSelected flags that EventListView sets on these same objects show up
     * after notifyDataSetChanged without passing the list in again.
     */
    List<EventsModel> dataList;

    public EventListAdapter(Context context, List<EventsModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The ListView asks for exactly this many rows, so every position passed to getView
        // indexes into dataList.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when the ListView has no recycled row to hand back; otherwise
        // the old row's views are reused and overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_event, null);
        }
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        tvNo.setText(dataList.get(position).number);

        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        tvType.setText(dataList.get(position).type);

        TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
        tvDistance.setText(dataList.get(position).distance);

        TextView tvLoss = (TextView) convertView.findViewById(R.id.tv_loss);
        tvLoss.setText(dataList.get(position).loss);

        TextView tvLinek = (TextView) convertView.findViewById(R.id.tv_linek);
        tvLinek.setText(dataList.get(position).attenCoofficent);

        TextView tvRef = (TextView) convertView.findViewById(R.id.tv_ref);
        tvRef.setText(dataList.get(position).relflect);

        TextView tvTloss = (TextView) convertView.findViewById(R.id.tv_tloss);
        tvTloss.setText(dataList.get(position).tLoss);

        // errorIndex is read as decimal places, from the highest down: 10000 flags total loss,
        // 1000 reflectance, 100 the linek column and 10 loss. The remaining ones digit, 1, 2 or 3,
        // flags number, type or distance. For example, 11102 turns tLoss red and leaves 1102, then
        // ref red (102), then linek red (2), leaves loss transparent, and finally turns type red.
        int index = dataList.get(position).errorIndex;
        if (index >= 10000) {
            index -= 10000;
            tvTloss.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            tvTloss.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        if (index >= 1000) {
            index -= 1000;
            tvRef.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            tvRef.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        if (index >= 100) {
            index -= 100;
            tvLinek.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            tvLinek.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        if (index >= 10) {
            index -= 10;
            tvLoss.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            tvLoss.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // Only the leftover ones value is tested from here on, so at most one of number, type and
        // distance can be red.
        if (index == 1) {
            tvNo.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            tvNo.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        if (index == 2) {
            tvType.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            tvType.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        if (index == 3) {
            tvDistance.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            tvDistance.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        LinearLayout llRoot = (LinearLayout) convertView.findViewById(R.id.ll_root);
        // Selection is a separate highlight on the row root, drawn independently of the per-cell
        // error colors.
        if (dataList.get(position).isSelected) {
            llRoot.setBackgroundColor(Color.parseColor("#87CEFA"));
        } else {
            llRoot.setBackgroundColor(Color.parseColor("#00000000"));
        }
        return convertView;
    }
}
