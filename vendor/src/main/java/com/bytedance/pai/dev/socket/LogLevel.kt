/*
 * Enumerates log severities; Gson writes them as lowercase info, warn and error.
 */
package com.bytedance.pai.dev.socket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class LogLevel {
    @SerializedName("info")
    INFO,
    @SerializedName("warn")
    WARNING,
    @SerializedName("error")
    ERROR,
}
