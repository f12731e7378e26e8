/*
 * Maps a device's type and id to and from a JSON object. toJson writes them under the keys type
 * and device_id, and fromJson reads those same keys back, so a round trip keeps both values.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 消息设备信息
 */
data class MessageDeviceInfo(
    val type: String? = null,
    val deviceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "device_id" to bamValueOrNull(deviceId)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageDeviceInfo? {
            // A null object gives null. Any other object always gives an instance, with each field
            // left to what readString returns for that key.
            if (json == null) return null
            return MessageDeviceInfo(
                type = readString(json.fields["type"]),
                deviceId = readString(json.fields["device_id"])
            )
        }
    }
}
