/*
 * Carries the query for a device's benefit detail over a time window. It is serialized to and from
 * a BamValue object with the same snake_case keys in both directions.
 */
package com.elroren.api.flow_marketplace_trade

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
     * The two timestamp strings use int64 helpers on both write and read, through
     * bamInt64NumberOrNull here and readInt64 in fromJson; device_id and custom_consumer are plain
     * strings.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "start_timestamp" to bamInt64NumberOrNull(this.startTimestamp),
            "end_timestamp" to bamInt64NumberOrNull(this.endTimestamp),
            "device_id" to bamValueOrNull(this.deviceId),
            "custom_consumer" to bamValueOrNull(this.customConsumer),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceBenefitDetailRequest? {
            // A null object returns null, and absent keys leave the matching properties null.
            if (json == null) {
                return null
            }
            return BillPublicGetDeviceBenefitDetailRequest(
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
                deviceId = readString(json.fields["device_id"]),
                customConsumer = readString(json.fields["custom_consumer"]),
            )
        }
    }
}
