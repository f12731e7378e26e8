/*
 * Holds the options for opening a dev socket, serialized with Gson.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DevSocketOptions(
    val url: String = "",
    val aipaId: String = "",
    val uuid: String = "",
    @SerializedName("device_id")
    val deviceId: DeviceId? = null,
    val from: EndPoint = EndPoint.APPLET_CLIENT
)
