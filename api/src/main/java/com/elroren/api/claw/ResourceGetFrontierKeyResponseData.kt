/*
 * Carries the access key and device id returned by the ResourceGetFrontierKey call, mapped to the
 * snake_case keys access_key and device_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetFrontierKeyResponseData(
    val accessKey: String? = null,
    val deviceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "access_key" to bamValueOrNull(accessKey),
            "device_id" to bamValueOrNull(deviceId),
        )

    companion object {
        // Returns null only for null input, and each absent key reaches readString as a null
        // lookup result.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFrontierKeyResponseData? = json?.let {
            ResourceGetFrontierKeyResponseData(
                accessKey = it.fields["access_key"].readString(),
                deviceId = it.fields["device_id"].readString(),
            )
        }
    }
}
