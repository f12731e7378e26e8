/*
 * The three phases a DevSocket reports, serialized by Gson as lowercase names.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ConnectionState {
    @SerializedName("disconnected")
    DISCONNECTED,

    @SerializedName("connecting")
    CONNECTING,

    @SerializedName("connected")
    CONNECTED
}
