/*
 * Moves the coze_space error fields code, msg and hover_msg to and from a BamValue object. toJson
 * and fromJson share the same lower and snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * coze_space 专用错误信息
 */
data class VideoVolcProxyErrorInfo(
    val code: Double? = null,
    val msg: String? = null,
    val hoverMsg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a Double, not an integer, so callers comparing it with a whole-number code
     * must convert first.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(value = code),
            "msg" to bamValueOrNull(value = msg),
            "hover_msg" to bamValueOrNull(value = hoverMsg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyErrorInfo? {
            // Null input returns null instead of an empty error.
            if (json == null) return null
            return VideoVolcProxyErrorInfo(
                code = readDouble(value = json.fields["code"]),
                msg = readString(value = json.fields["msg"]),
                hoverMsg = readString(value = json.fields["hover_msg"]),
            )
        }
    }
}
