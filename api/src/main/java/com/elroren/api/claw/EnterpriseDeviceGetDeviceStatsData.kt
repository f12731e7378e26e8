/*
 * Holds three optional device counts and converts them to and from a BamValue object under
 * total_count, assigned_count and unassigned_count. It is read as the data field of
 * EnterpriseDeviceGetDeviceStatsResponse.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * No step ties the counts together, so a total of 10 with 4 assigned and 5 unassigned is kept as
 * given.
 */
data class EnterpriseDeviceGetDeviceStatsData(
    val totalCount: Double? = null,

    val assignedCount: Double? = null,

    val unassignedCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "total_count" to bamValueOrNull(totalCount),
            "assigned_count" to bamValueOrNull(assignedCount),
            "unassigned_count" to bamValueOrNull(unassignedCount),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceGetDeviceStatsData? {
            if (json == null) return null
            return EnterpriseDeviceGetDeviceStatsData(
                totalCount = readDouble(json.fields["total_count"]),
                assignedCount = readDouble(json.fields["assigned_count"]),
                unassignedCount = readDouble(json.fields["unassigned_count"]),
            )
        }
    }
}
