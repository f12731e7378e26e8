/*
 * Holds a total count and a success count from an overdue scan and converts them to and from a
 * BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ProjectScanOpenclawOverdueRPCResponse(
    val totalCount: Double? = null,
    val successCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_count" to bamValueOrNull(totalCount),
        "success_count" to bamValueOrNull(successCount),
    )

    companion object {
        // Both keys are read with readDouble to match the Double fields. These key strings must
        // match the ones written in toJson, or a round trip loses the values.
        fun fromJson(json: BamValue.ObjectValue?): ProjectScanOpenclawOverdueRPCResponse? = json?.let {
            ProjectScanOpenclawOverdueRPCResponse(
                totalCount = readDouble(it.fields["total_count"]),
                successCount = readDouble(it.fields["success_count"]),
            )
        }
    }
}
