/*
 * Fills a grid of menu tiles from a list of GridItemModel, where each item gives a background
 * drawable, an icon resource and a label. Views are recycled through a ViewHolder stored in the
 * view's tag, and each tile's root passes taps to the OnItemClick callback with that tile's
 * position. The list is kept by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.brarero.otdr_5000.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.databinding.Fho5000ItemMainGridBinding;
import com.brarero.otdr_5000.model.GridItemModel;
import com.dalrevex.sdk_fho5000.widget.MarqueeText;

import java.util.List;

public class MainGridAdapter extends BaseAdapter
{
    private OnItemClick onItemClick;

    /**
     * Gets the position of the tapped tile; when the callback is null, taps do nothing.
     */
    public interface OnItemClick
    {
        void click(int pos);
    }

    private Context context;

    private List<GridItemModel> dataList;

    public MainGridAdapter(Context context, List<GridItemModel> dataList, OnItemClick onItemClick)
    {
        this.context = context;
        this.dataList = dataList;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getCount()
    {
        return dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return 0;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.fho5000_item_main_grid, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Dims the tile to half opacity while it is pressed; this is applied on every bind,
        // recycled views included.
        ClickUtils.applyPressedViewAlpha(holder.ll_root, 0.5f);
        holder.rlRoot.setBackgroundDrawable(context.getDrawable(dataList.get(position).getBackgroundRes()));
        holder.ivItem.setImageResource(dataList.get(position).getImageViewRes());

        holder.tvItem.setText(dataList.get(position).getItemText());

        // A new listener replaces the old one on a recycled view, so the captured position always
        // matches the tile now shown.
        holder.ll_root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(onItemClick != null)
                {
                    onItemClick.click(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the four child views found once per inflated item through the item's view binding.
     */
    static class ViewHolder
    {
        ImageView ivItem;
        MarqueeText tvItem;
        LinearLayout rlRoot;
        LinearLayout ll_root;

        ViewHolder(View itemView)
        {
            Fho5000ItemMainGridBinding binding = Fho5000ItemMainGridBinding.bind(itemView);
            ivItem = binding.ivItem;
            tvItem = binding.tvItem;
            rlRoot = binding.rlRoot;
            ll_root = binding.llRoot;
        }
    }
}
