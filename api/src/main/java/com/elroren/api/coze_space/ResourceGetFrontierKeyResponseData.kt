/*
 * Carries an access key and a device id, written in toJson and read in fromJson under the keys
 * access_key and device_id, so the two methods mirror each other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetFrontierKeyResponseData(
    val accessKey: String? = null,
    val deviceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "access_key" to accessKey.bamValueOrNull(),
        "device_id" to deviceId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFrontierKeyResponseData? {
            // A null object gives null rather than an instance with both fields empty.
            if (json == null) return null
            return ResourceGetFrontierKeyResponseData(
                accessKey = json.fields["access_key"].readString(),
                deviceId = json.fields["device_id"].readString(),
            )
        }
    }
}
