/*
 * Carries one cloud device ID and converts it to and from a BamValue object under the key
 * cloud_device_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * enterprise device delete response result;
 */
data class EnterpriseDeviceDeleteDeviceData(
    val cloudDeviceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_id" to bamValueOrNull(cloudDeviceId),
    )

    companion object {
        // Returns null when the input object is null; otherwise readString decides the ID.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceDeleteDeviceData? = json?.let {
            EnterpriseDeviceDeleteDeviceData(
                    cloudDeviceId = readString(it.fields["cloud_device_id"]),
            )
        }
    }
}
