/*
 * Holds the outcome of a batch command and converts it to and from JSON. toJson writes each of the
 * four properties under a PascalCase key, and the companion fromJson reads the same keys back, so
 * a key renamed on one side alone breaks the round trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class OpsCozeClawBatchCommandResponse(
    val total: Double? = null,
    val successCount: Double? = null,
    val failCount: Double? = null,
    val failedInstanceIDs: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Total" to total.bamValueOrNull(),
        "SuccessCount" to successCount.bamValueOrNull(),
        "FailCount" to failCount.bamValueOrNull(),
        "FailedInstanceIDs" to failedInstanceIDs.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawBatchCommandResponse? = json?.let {
            OpsCozeClawBatchCommandResponse(
                total = readDouble(it.fields["Total"]),
                successCount = readDouble(it.fields["SuccessCount"]),
                failCount = readDouble(it.fields["FailCount"]),
                failedInstanceIDs = readList(it.fields["FailedInstanceIDs"]) { item -> readString(item) }
            )
        }
    }
}
