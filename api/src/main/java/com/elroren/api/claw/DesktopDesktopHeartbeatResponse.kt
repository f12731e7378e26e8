/*
 * Maps the heartbeat reply's code and msg to and from BAM object JSON, using the same two keys in
 * both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 桌面端心跳响应
 */
data class DesktopDesktopHeartbeatResponse(
    /** 错误码 */
    val code: Double? = null,
    /** 错误信息 */
    val msg: String? = null,
) : BamJsonSerializable {
    /** Serialize this model to BAM object JSON. */
    override fun toJson(): BamValue.ObjectValue {
        // code is held as a Double, so a caller checking it against an integer code compares with
        // a value such as 0.0.
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        /** Deserialize a model from BAM object JSON. */
        fun fromJson(json: BamValue.ObjectValue?): DesktopDesktopHeartbeatResponse? {
            // A null object returns null, not a response with both fields empty.
            if (json == null) return null
            return DesktopDesktopHeartbeatResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
