/*
 * Builds and parses the request for listing the agents bound to a cloud device, filtered by device
 * id and type and paged by cursor and page size. toJson writes each property under its snake_case
 * key. The companion fromJson reads the same keys back, so the two key lists must stay matched.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AgentDeviceBindingListDeviceAgentsRequest(
    val cloudDeviceId: String? = null,
    val cloudDeviceType: DeviceDeviceType? = null,
    val cursor: String? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_id" to bamValueOrNull(cloudDeviceId),
        "cloud_device_type" to bamValueOrNull(cloudDeviceType),
        "cursor" to bamValueOrNull(cursor),
        "page_size" to bamValueOrNull(pageSize)
    )

    companion object {
        // Returns null for a null object; the device type is decoded from the raw field value by
        // DeviceDeviceType.fromJson rather than through readObject.
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceBindingListDeviceAgentsRequest? = json?.let {
            AgentDeviceBindingListDeviceAgentsRequest(
                cloudDeviceId = readString(it.fields["cloud_device_id"]),
                cloudDeviceType = DeviceDeviceType.fromJson(it.fields["cloud_device_type"]),
                cursor = readString(it.fields["cursor"]),
                pageSize = readDouble(it.fields["page_size"])
            )
        }
    }
}
