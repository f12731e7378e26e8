/*
 * Holds the report-wide total of used bytes, kept as a string and converted to and from an int64
 * number under the total_used_bytes key of a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectVibeProjectTosUsageSummary(
    val totalUsedBytes: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_used_bytes" to totalUsedBytes.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectVibeProjectTosUsageSummary? {
            // A missing summary object gives null, not a zero total.
            if (json == null) return null
            return ProjectVibeProjectTosUsageSummary(
                totalUsedBytes = json.fields["total_used_bytes"].readInt64(),
            )
        }
    }
}
