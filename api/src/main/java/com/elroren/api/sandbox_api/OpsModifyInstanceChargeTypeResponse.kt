/*
 * Converts the result of a charge-type change between its Kotlin form and a BamValue JSON object,
 * mirroring the request class but with PascalCase keys such as "Total" and "NextOffset". toJson
 * and fromJson use the same key names, so they must be edited together.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Counts are Doubles. nextOffset is a String in the same int64 form as the request's offset, and
 * instanceChargeTypes holds raw BamValue entries that are not decoded further.
 */
data class OpsModifyInstanceChargeTypeResponse(
    val total: Double? = null,
    val successCount: Double? = null,
    val failCount: Double? = null,
    val failedInstanceIDs: List<String>? = null,
    val nextOffset: String? = null,
    val instanceChargeTypes: Map<String, com.elroren.api.BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Total" to bamValueOrNull(total),
        "SuccessCount" to bamValueOrNull(successCount),
        "FailCount" to bamValueOrNull(failCount),
        "FailedInstanceIDs" to bamValueOrNull(failedInstanceIDs),
        "NextOffset" to bamInt64NumberOrNull(nextOffset),
        "InstanceChargeTypes" to bamValueOrNull(instanceChargeTypes)
    )

    companion object {
        // Returns null only when json itself is null. InstanceChargeTypes is taken whole through
        // readJsonObject.
        fun fromJson(json: BamValue.ObjectValue?): OpsModifyInstanceChargeTypeResponse? = json?.let {
            OpsModifyInstanceChargeTypeResponse(
                total = readDouble(it.fields["Total"]),
                successCount = readDouble(it.fields["SuccessCount"]),
                failCount = readDouble(it.fields["FailCount"]),
                failedInstanceIDs = readList(it.fields["FailedInstanceIDs"]) { value -> readString(value) },
                nextOffset = readInt64(it.fields["NextOffset"]),
                instanceChargeTypes = readJsonObject(it.fields["InstanceChargeTypes"])
            )
        }
    }
}
