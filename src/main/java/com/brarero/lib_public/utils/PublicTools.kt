/*
 * Helpers for a per-day save folder and a counter kept in the disk cache.
 */
package com.brarero.lib_public.utils

import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.TimeUtils
import com.brarero.lib_public.config.PublicConst

import java.io.File
import java.util.Date

object PublicTools {

    private var SOR_INDEX = "PUBLIC_SOR_INDEX"
    fun getPublicSorPath(): File {
        val day = TimeUtils.date2String(Date(), "yyyy-MM-dd")
        // Folder name is today's date as yyyy-MM-dd, so each day gets its own subfolder, created
        // on first use.
        val file = File(PublicConst.Save_OTDR + "/" + day)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun getPublicSorIndex():Int {
        // The counter starts from "0", so the first call returns 1. Each call then stores and
        // returns the next value.
        val str = CacheDiskStaticUtils.getString(SOR_INDEX, "0")
        val index = str.toInt() + 1
        CacheDiskStaticUtils.put(SOR_INDEX, index.toString())
        return index
    }
}
