package com.elroren.launcher

/**
 * Holds an alert's title, message and confirm label, which has a default.
 */
internal data class CozeAddDeviceAlert(
    val title: String,
    val message: String,
    val confirmText: String = "我知道了"
)
