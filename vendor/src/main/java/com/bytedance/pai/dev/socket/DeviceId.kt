/*
 * Describes a device by type, id and name, each defaulting empty.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep

@Keep
data class DeviceId(
    val type: String = "",
    val id: String = "",
    val name: String = ""
)
