/*
 * Wraps the optional device info for a conversation and nests it under the device_info key when
 * written and when read.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ExecutionDeviceGetConversationDeviceData(
    val deviceInfo: ExecutionDeviceConversationDeviceInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_info" to bamValueOrNull(deviceInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceGetConversationDeviceData? {
            if (json == null) return null
            // The nested value goes through readObject and then
            // ExecutionDeviceConversationDeviceInfo.fromJson, which gives null for a null object.
            return ExecutionDeviceGetConversationDeviceData(
                deviceInfo = readObject(json.fields["device_info"]) { ExecutionDeviceConversationDeviceInfo.fromJson(it) }
            )
        }
    }
}
