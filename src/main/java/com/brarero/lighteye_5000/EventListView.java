/*
 * Wraps a ListView of events in a LinearLayout and keeps a single selection. A tap or setSelected
 * clears every isSelected flag, marks one row and refreshes the adapter; taps are also reported to
 * an optional callback. setData swaps in a new list with a fresh adapter sharing it, so later
 * selection changes act on that list.
 */
package com.brarero.lighteye_5000;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarero.lighteye_5000.model.EventsModel;
import com.brarero.otdr_5000.R;

import java.util.ArrayList;
import java.util.List;

public class EventListView extends LinearLayout {

    private ListView listView;
    private List<EventsModel> dataList = new ArrayList<>();
    private Context context;
    private EventListAdapter adapter;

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

        View view = LayoutInflater.from(context).inflate(R.layout.fho5000_item_event_list, null);
        listView = (ListView) view.findViewById(R.id.lv_list);

        adapter = new EventListAdapter(context, dataList);

        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        // The listener reads the dataList field at tap time, so it follows any list later passed
        // to setData.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            for (EventsModel item : dataList) {
                item.isSelected = false;
            }
            dataList.get(position).isSelected = true;
            adapter.notifyDataSetChanged();
            // The callback is optional; without one, a tap still moves the highlight.
            if (callBack != null) {
                callBack.onSelected(position);
            }
        });

        addView(view);

    }

    /**
     * A new adapter is built because the old one still holds the previous list reference.
     */
    void setData(List<EventsModel> dataList) {
        this.dataList = dataList;
        adapter = new EventListAdapter(context, this.dataList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    void setSelected(int position) {
        // A position past the end is ignored and the current selection stays; callers must pass a
        // non-negative index.
        if (position < dataList.size()) {
            for (EventsModel item : dataList) {
                item.isSelected = false;
            }
            dataList.get(position).isSelected = true;
            adapter.notifyDataSetChanged();
        }
    }

    private listItemSelectCallBack callBack;

    public void setListSelectedCallBack(listItemSelectCallBack callBack) {
        this.callBack = callBack;
    }

    interface listItemSelectCallBack {
        void onSelected(int index);

    }

}
