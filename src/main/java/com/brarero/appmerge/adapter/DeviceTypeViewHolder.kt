/*
 * Binds a section's title view and tile grid once at creation, so DeviceTypeAdapter can reuse them
 * on every bind without looking the views up again.
 */
package com.brarero.appmerge.adapter

import android.view.View
import android.widget.GridLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brarero.appmerge.databinding.MainItemDeviceTypeBinding

class DeviceTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tvTitle: TextView
    var glList: GridLayout

    init {
        val binding = MainItemDeviceTypeBinding.bind(itemView)
        tvTitle = binding.tvTitle
        glList = binding.glList
    }
}
