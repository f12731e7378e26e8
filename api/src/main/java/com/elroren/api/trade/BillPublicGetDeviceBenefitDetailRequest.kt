/*
 * Carries the filter for a device benefit detail query, a time range plus device and consumer
 * identifiers, and converts it to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillPublicGetDeviceBenefitDetailRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val deviceId: String? = null,
    val customConsumer: String? = null,
) : BamJsonSerializable {
    /**
     * The two timestamps use the int64 writer while deviceId and customConsumer are written as
     * plain values, mirroring readInt64 and readString in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
        "device_id" to bamValueOrNull(deviceId),
        "custom_consumer" to bamValueOrNull(customConsumer),
    )

    companion object {
        // A null json yields null rather than a request with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceBenefitDetailRequest? = json?.let {
            BillPublicGetDeviceBenefitDetailRequest(
                startTimestamp = readInt64(it.fields["start_timestamp"]),
                endTimestamp = readInt64(it.fields["end_timestamp"]),
                deviceId = readString(it.fields["device_id"]),
                customConsumer = readString(it.fields["custom_consumer"])
            )
        }
    }
}
