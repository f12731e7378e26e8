/*
 * Carries a summary of storage usage and converts it to and from a BAM object keyed by snake_case
 * names. toJson and fromJson use the same five keys, so a summary that is written and read back
 * keeps its fields. The nested benefits object is parsed by ResourceStorageQuotaBenefits.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceStorageSummary(
  public val totalUsedBytes: String? = null,
  public val totalQuotaBytes: String? = null,
  public val usagePercent: Double? = null,
  public val warningMessage: String? = null,
  public val benefits: ResourceStorageQuotaBenefits? = null,
) : BamJsonSerializable {
  /**
   * The byte counts are held as String but go through bamInt64NumberOrNull instead of
   * bamValueOrNull, which matches readInt64 on the way in.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "total_used_bytes" to bamInt64NumberOrNull(totalUsedBytes),
    "total_quota_bytes" to bamInt64NumberOrNull(totalQuotaBytes),
    "usage_percent" to bamValueOrNull(usagePercent),
    "warning_message" to bamValueOrNull(warningMessage),
    "benefits" to bamValueOrNull(benefits),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceStorageSummary? {
      // A null object gives a null summary rather than one with all fields empty.
      if (json == null) return null
      return ResourceStorageSummary(
        totalUsedBytes = json.fields["total_used_bytes"].readInt64(),
        totalQuotaBytes = json.fields["total_quota_bytes"].readInt64(),
        usagePercent = json.fields["usage_percent"].readDouble(),
        warningMessage = json.fields["warning_message"].readString(),
        benefits = json.fields["benefits"].readObject { ResourceStorageQuotaBenefits.fromJson(it) },
      )
    }
  }
}
