/*
 * Mutable record of one device entry, defaulting to type BT.
 */
package com.brarero.appmerge.model

class DeviceItemModel {
    var deivceType = DeviceType.BT
    var deivceName: String? = null
    var deviceIcon: String? = null
    var deviceMode: String? = null
    var deviceModule: String? = null
}
