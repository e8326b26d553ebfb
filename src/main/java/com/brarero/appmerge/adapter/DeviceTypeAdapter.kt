/*
 * Shows one section per inner list of dataList, titled with that list's first deviceMode, with a
 * grid of device tiles beneath. Tiles are rebuilt on each bind, and a tile's check mark starts
 * visible when selectList holds a model with the same deviceModule. A tap flips the check mark and
 * reports the model and its new state to the callback. selectList is only read, so after a rebind
 * the marks come from it again.
 */
package com.brarero.appmerge.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.brarero.appmerge.R
import com.brarero.appmerge.databinding.MainItemDeviceItemBinding
import com.brarero.appmerge.model.DeviceItemModel

class DeviceTypeAdapter(
    private val context: Context,
    private val dataList: List<List<DeviceItemModel>>,
    private val selectList: List<DeviceItemModel>
) : RecyclerView.Adapter<DeviceTypeViewHolder>() {
    private var mItemSelectCallBack: ItemSelectCallBack? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceTypeViewHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.main_item_device_type, parent, false)
        return DeviceTypeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: DeviceTypeViewHolder, position: Int) {
        // Each inner list must be non-empty, since [0] throws on an empty one.
        holder.tvTitle.text = dataList[position][0].deviceMode
        addDeviceList(holder.glList, dataList[position])
    }

    private fun addDeviceList(list: GridLayout, array: List<DeviceItemModel>) {
        // The holder's grid may still hold tiles from the section it showed before, so it is
        // cleared first.
        list.removeAllViews()
        for (model in array) {
            val itemView: View =
                LayoutInflater.from(context).inflate(R.layout.main_item_device_item, list, false)
            val binding = MainItemDeviceItemBinding.bind(itemView)
            binding.ivLogo.setImageResource(
                context.resources.getIdentifier(
                    model.deviceIcon!!,
                    "mipmap",
                    context.packageName
                )
            )
            binding.tvName.text= model.deivceName
            list.addView(itemView)
            // Pressed tiles are drawn at 0.3 alpha.
            ClickUtils.applyPressedViewAlpha(itemView, .3f)
            var isSelect = false
            // Matching is by deviceModule, not object identity, and the whole list is scanned even
            // after a match.
            for (deviceItemModel in selectList) {
                if (deviceItemModel.deviceModule == model.deviceModule) {
                    isSelect = true
                }
            }
            if (isSelect) {
                binding.ivSelect.visibility = View.VISIBLE
            } else {
                binding.ivSelect.visibility = View.INVISIBLE
            }
            // The toggle state lives in the check mark's visibility. For example, a visible mark
            // turns invisible and onSelect(model, false) is reported.
            itemView.setOnClickListener { view: View? ->
                var isSelect = false
                if (binding.ivSelect.visibility == View.VISIBLE) {
                    binding.ivSelect.visibility = View.INVISIBLE
                } else {
                    isSelect = true
                    binding.ivSelect.visibility = View.VISIBLE
                }
                if (mItemSelectCallBack != null) {
                    mItemSelectCallBack!!.onSelect(model, isSelect)
                }
            }
        }
    }

    fun setItemSelectCallBack(mItemSelectCallBack: ItemSelectCallBack) {
        this.mItemSelectCallBack = mItemSelectCallBack
    }

    interface ItemSelectCallBack {
        fun onSelect(mDeviceItemModel: DeviceItemModel, isSelect: Boolean)
    }
}
