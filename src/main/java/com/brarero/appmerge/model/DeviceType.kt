/*
 * Four device types; a DeviceItemModel starts as BT unless set.
 */
package com.brarero.appmerge.model

enum class DeviceType {
    WIFI, BT, TYPEC, NONE
}
