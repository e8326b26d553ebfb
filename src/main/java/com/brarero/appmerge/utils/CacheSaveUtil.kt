/*
 * Stores the selected device list as JSON in the disk cache under one key and reads it back.
 */
package com.brarero.appmerge.utils

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils
import com.brarero.appmerge.model.DeviceItemModel

object CacheSaveUtil {
    private var mDeviceSelectList = "SelectDevice"

    fun saveDeviceSelectList(deviceList: List<DeviceItemModel>) {
        CacheDiskUtils.getInstance().put(mDeviceSelectList, GsonUtils.toJson(deviceList))
    }

    val deviceSelectList: List<DeviceItemModel>
        get() {
            val str = CacheDiskUtils.getInstance().getString(mDeviceSelectList, "")
            // A missing key returns the empty default, so nothing saved yields a new empty list
            // without parsing.
            return if (str.isNotEmpty()) {
                GsonUtils.fromJson(str, GsonUtils.getListType(DeviceItemModel::class.java))
            } else {
                ArrayList()
            }
        }
}
