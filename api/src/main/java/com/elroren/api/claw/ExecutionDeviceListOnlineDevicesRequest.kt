/*
 * Holds the optional current device id for a request that lists online devices, and converts it to
 * and from a JSON object under the key current_device_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExecutionDeviceListOnlineDevicesRequest(val currentDeviceId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "current_device_id" to bamValueOrNull(currentDeviceId),
    )

    companion object {
        // A null object yields null rather than an empty request; otherwise the single field is
        // read through readString.
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceListOnlineDevicesRequest? =
            if (json == null) null else ExecutionDeviceListOnlineDevicesRequest(
                readString(json.fields["current_device_id"]),
            )
    }
}
