/*
 * Carries a device id and device type, mapping the camelCase properties to the snake_case keys
 * device_id and device_type of a BamValue object.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventDeviceInfo(val deviceId: String? = null, val deviceType: String? = null) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null, and renaming either key here without the matching change in
         * toJson breaks round-tripping.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventDeviceInfo? {
            if (json == null) return null
            return EventDeviceInfo(deviceId = readString(json.fields["device_id"]), deviceType = readString(json.fields["device_type"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "device_id" to bamValueOrNull(deviceId),
            "device_type" to bamValueOrNull(deviceType)
        )
    }
}
