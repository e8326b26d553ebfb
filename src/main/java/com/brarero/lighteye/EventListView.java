/*
 * Wraps a ListView of events inside a LinearLayout and keeps a single selection on the models'
 * isSelected flags. Item taps and setSelected both clear every flag, set one, and refresh the
 * adapter. Taps also report the row index through an optional callback. setData swaps in a new
 * list and builds a fresh adapter around it.
 */
package com.brarero.lighteye;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarero.lighteye.model.EventsModel;

import java.util.ArrayList;
import java.util.List;

public class EventListView extends LinearLayout {

    private Context context;
    private ListView listView;
    private EventListAdapter adapter;
    private listItemSelectCallBack callBack;
    /**
     * Starts empty so the adapter built in initView has a list to count before setData is called.
     */
    private List<EventsModel> dataList = new ArrayList<>();

    public EventListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public EventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EventListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    void initView() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_event_list, null);
        listView = (ListView) v.findViewById(R.id.lv_list);
        adapter = new EventListAdapter(context, dataList);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Clearing all flags before setting the tapped one keeps exactly one row highlighted; the
        // listener is notified after the list has been redrawn.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            for (EventsModel m : dataList) {
                m.isSelected = false;
            }
            dataList.get(i).isSelected = true;
            adapter.notifyDataSetChanged();
            if (callBack != null) {
                callBack.onSelected(i);
            }
        });
        addView(v);
    }

    /**
     * A new adapter is needed because the old one still points at the previous list object.
     */
    void setData(List<EventsModel> list) {
        dataList = list;
        adapter = new EventListAdapter(context, dataList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    void setSelected(int index) {
        // An index at or beyond the list size leaves the current selection untouched and fires no
        // callback.
        if (index < dataList.size()) {
            for (EventsModel m : dataList) {
                m.isSelected = false;
            }
            dataList.get(index).isSelected = true;
            adapter.notifyDataSetChanged();
        }
    }

    public void setListSelectedCallBack(listItemSelectCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Receives the tapped row's position, which is also its index in the list given to setData.
     */
    interface listItemSelectCallBack {
        void onSelected(int position);

    }
}
