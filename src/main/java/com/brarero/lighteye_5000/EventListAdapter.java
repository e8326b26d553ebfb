/*
 * Binds each EventsModel in a shared list to one row of the event table. It fills seven text
 * cells, turns cells red according to a packed errorIndex, and highlights the row when isSelected
 * is set. The adapter holds the caller's list by reference, so flag changes made by the owner show
 * after notifyDataSetChanged.
 */
package com.brarero.lighteye_5000;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarero.lighteye_5000.model.EventsModel;
import com.brarero.otdr_5000.R;

import java.util.List;

public class EventListAdapter extends BaseAdapter {

    Context context;
    List<EventsModel> dataList;

    /**
     * Keeps the caller's list itself, so getCount and getView always read its current contents.
     */
    public EventListAdapter(Context context, List<EventsModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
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
        // A recycled row may come in already coloured, so every cell below sets its background in
        // both branches; otherwise a red cell or highlight from an earlier row would remain.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fho5000_item_event, null);
        }

        TextView tvNo = (TextView) view.findViewById(R.id.tv_no);
        tvNo.setText(dataList.get(position).number);

        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        tvType.setText(dataList.get(position).type);

        TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvDistance.setText(dataList.get(position).distance);

        TextView tvLoss = (TextView) view.findViewById(R.id.tv_loss);
        tvLoss.setText(dataList.get(position).loss);

        TextView tvLinek = (TextView) view.findViewById(R.id.tv_linek);
        tvLinek.setText(dataList.get(position).attenCoofficent);

        TextView tvRef = (TextView) view.findViewById(R.id.tv_ref);
        tvRef.setText(dataList.get(position).relflect);

        TextView tvTloss = (TextView) view.findViewById(R.id.tv_tloss);
        tvTloss.setText(dataList.get(position).tLoss);

        // errorIndex packs flags as decimal places: 10000 marks tLoss, 1000 reflection, 100 linek,
        // 10 loss, and the units digit picks the number, type or distance cell. The checks must
        // run from the largest place down, each subtracting its value so the next sees only lower
        // digits. For example, 10102 turns tLoss red and leaves 102, which turns linek red and
        // leaves 2, which turns type red.
        int errorIndex = dataList.get(position).errorIndex;

        if (errorIndex >= 10000) {
            errorIndex = errorIndex - 10000;
            tvTloss.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        } else {
            tvTloss.setBackgroundColor(context.getResources().getColor(R.color.fho5000_transparent));
        }
        if (errorIndex >= 1000) {
            errorIndex = errorIndex - 1000;
            tvRef.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        } else {
            tvRef.setBackgroundColor(context.getResources().getColor(R.color.fho5000_transparent));
        }
        if (errorIndex >= 100) {
            errorIndex = errorIndex - 100;
            tvLinek.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        } else {
            tvLinek.setBackgroundColor(context.getResources().getColor(R.color.fho5000_transparent));
        }
        if (errorIndex >= 10) {
            errorIndex = errorIndex - 10;
            tvLoss.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        } else {
            tvLoss.setBackgroundColor(context.getResources().getColor(R.color.fho5000_transparent));
        }
        // The units remainder is compared for equality, so at most one of the last three cells is
        // red; a remainder of 0 or above 3 leaves all three transparent.
        if (errorIndex == 1) {
            tvNo.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        } else {
            tvNo.setBackgroundColor(context.getResources().getColor(R.color.fho5000_transparent));
        }
        if (errorIndex == 2) {
            tvType.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        } else {
            tvType.setBackgroundColor(context.getResources().getColor(R.color.fho5000_transparent));
        }
        if (errorIndex == 3) {
            tvDistance.setBackgroundColor(context.getResources().getColor(R.color.fho5000_red));
        } else {
            tvDistance.setBackgroundColor(context.getResources().getColor(R.color.fho5000_transparent));
        }

        LinearLayout layoutRoot = view.findViewById(R.id.ll_root);
        // The highlight comes only from the model flag, which EventListView sets before
        // refreshing.
        if (dataList.get(position).isSelected) {
            layoutRoot.setBackgroundColor(Color.parseColor("#87CEFA"));
        } else {
            layoutRoot.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return view;
    }
}
