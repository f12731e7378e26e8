/*
 * The message envelope: a type, the sending and receiving endpoints, an id, a uuid, a device id
 * that Gson reads and writes as "device_id", and a free-form payload.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DevSocketMessage(
    val type: MessageType = MessageType.REGISTER,
    val from: EndPoint = EndPoint.APPLET_CLIENT,
    val to: EndPoint = EndPoint.WEBSOCKET_SERVER,
    val id: String = "",
    val uuid: String? = null,
    @SerializedName("device_id")
    val deviceId: DeviceId? = null,
    val data: Any? = null
)
