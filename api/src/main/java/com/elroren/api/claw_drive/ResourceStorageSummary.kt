/*
 * Carries a storage usage summary: used and quota byte counts, a usage percent, an optional
 * warning and nested quota benefits. toJson and fromJson mirror each other key for key. The nested
 * benefits go through ResourceStorageQuotaBenefits in both directions, so a renamed key must
 * change in both classes.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceStorageSummary(
    val totalUsedBytes: String? = null,
    val totalQuotaBytes: String? = null,
    val usagePercent: Double? = null,
    val warningMessage: String? = null,
    val benefits: ResourceStorageQuotaBenefits? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_used_bytes" to bamInt64NumberOrNull(totalUsedBytes),
        "total_quota_bytes" to bamInt64NumberOrNull(totalQuotaBytes),
        "usage_percent" to bamValueOrNull(usagePercent),
        "warning_message" to bamValueOrNull(warningMessage),
        "benefits" to bamValueOrNull(benefits),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceStorageSummary? {
            if (json == null) return null
            return ResourceStorageSummary(
                totalUsedBytes = readInt64(json.fields["total_used_bytes"]),
                totalQuotaBytes = readInt64(json.fields["total_quota_bytes"]),
                usagePercent = readDouble(json.fields["usage_percent"]),
                warningMessage = readString(json.fields["warning_message"]),
                benefits = readObject(json.fields["benefits"]) { ResourceStorageQuotaBenefits.fromJson(it) },
            )
        }
    }
}
