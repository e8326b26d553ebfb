/*
 * Supplies rows for a list view from a fixed list of DeviceItemModel, each showing an icon looked
 * up by resource name, the device name and a connection-type badge chosen by deivceType. Row views
 * are reused: the binding is stored in the view's tag on first inflation and read back later, so
 * each deivceType branch sets the visibility of both badge views itself. One listener, registered
 * through setItemOnClick, receives the row position when a row's rlItem is tapped.
 */
package com.brarero.appmerge.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.brarero.appmerge.R
import com.brarero.appmerge.databinding.MainItemDeviceBinding
import com.brarero.appmerge.model.DeviceItemModel
import com.brarero.appmerge.model.DeviceType

class DeviceItemAdapter(
    private val mContext: Context,
    private val dataList: List<DeviceItemModel>
) : BaseAdapter() {
    /**
     * Null until setItemOnClick is called; taps before that do nothing. It is read at click time,
     * so it can be set after the adapter is attached.
     */
    private var mItemOnClick: ItemOnClick? = null

    init {
        val list: List<DeviceItemModel>? = ArrayList()
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * Returns the position itself, not the model, so callers that need the model index dataList
     * with it.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val binding: MainItemDeviceBinding
        if (convertView == null) {
            // With a null parent, the layout attributes on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_item_device, null)
            binding = MainItemDeviceBinding.bind(convertView)
            convertView.tag = binding
        } else {
            binding = convertView.tag as MainItemDeviceBinding
        }
        // deviceIcon holds a mipmap resource name, not an id. It is resolved on every bind, and a
        // null name throws at the !!.
        binding.ivIcon
            .setImageResource(
                mContext.resources.getIdentifier(
                    dataList[position].deviceIcon!!, "mipmap",
                    mContext.packageName
                )
            )
        binding.tvName.text = dataList[position].deivceName
        // For example, a WIFI row shows main_icon_wifi over main_icon_angle tinted with
        // main_type_wifi, while a NONE row hides both badge views.
        when (dataList[position].deivceType) {
            DeviceType.NONE -> {
                binding.ivType.visibility = View.INVISIBLE
                binding.ivTypeBg.visibility = View.INVISIBLE
            }
            DeviceType.WIFI -> {
                binding.ivType
                    .setImageDrawable(
                        mContext.resources.getDrawable(
                            R.drawable.main_icon_wifi
                        )
                    )
                binding.ivType.visibility = View.VISIBLE
                var drawable =
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.main_icon_angle
                    )!!
                // Drawables loaded from one resource share state, so mutating first keeps this
                // tint from spreading to other uses of main_icon_angle.
                drawable = drawable.mutate()
                // SRC_IN keeps the shape's alpha and replaces its colour with the tint.
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN)
                DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(mContext, R.color.main_type_wifi)
                )
                binding.ivTypeBg.setImageDrawable(drawable)
                binding.ivTypeBg.visibility = View.VISIBLE
            }
            DeviceType.BT -> {
                var drawable2 = ContextCompat.getDrawable(mContext, R.drawable.main_icon_angle)!!
                drawable2 = drawable2.mutate()
                DrawableCompat.setTintMode(drawable2, PorterDuff.Mode.SRC_IN)
                DrawableCompat.setTint(
                    drawable2,
                    ContextCompat.getColor(mContext, R.color.main_type_bt)
                )
                binding.ivTypeBg.setImageDrawable(drawable2)
                binding.ivTypeBg.visibility = View.VISIBLE
                binding.ivType
                    .setImageDrawable(mContext.resources.getDrawable(R.drawable.main_icon_bt))
                binding.ivType.visibility = View.VISIBLE
            }
            DeviceType.TYPEC -> {
                binding.ivType
                    .setImageDrawable(
                        mContext.resources.getDrawable(
                            R.drawable.main_icon_typec
                        )
                    )
                // Unlike the WIFI and BT branches, this tints whatever drawable ivTypeBg already
                // holds, either from the layout or from an earlier bind of this reused row.
                DrawableCompat.setTint(
                    binding.ivTypeBg.drawable,
                    mContext.resources.getColor(R.color.main_type_typec)
                )
                binding.ivType.visibility = View.VISIBLE
                binding.ivTypeBg.visibility = View.VISIBLE
            }
        }
        // The listener is reset on every bind, so the captured position matches the row currently
        // shown.
        binding.rlItem.setOnClickListener { view: View? ->
            if (mItemOnClick != null) {
                mItemOnClick!!.click(position)
            }
        }
        return convertView!!
    }

    fun setItemOnClick(mItemOnClick: ItemOnClick) {
        this.mItemOnClick = mItemOnClick
    }

    interface ItemOnClick {
        fun click(position: Int)
    }
}
