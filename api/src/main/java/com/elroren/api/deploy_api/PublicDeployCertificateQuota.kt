/*
 * Certificate quota for one type, with available and total counts. toJson and fromJson use the
 * same snake_case keys, and the type is written with bamValueOrNull and read back through
 * CommonDeployCertificateQuotaType's own fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * Counts are Doubles, so a count of 3 comes back as 3.0; nothing here checks that availableCount
 * stays at or below totalCount.
 */
data class PublicDeployCertificateQuota(
  val type: CommonDeployCertificateQuotaType? = null,
  val availableCount: Double? = null,
  val totalCount: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "type" to bamValueOrNull(type),
    "available_count" to bamValueOrNull(availableCount),
    "total_count" to bamValueOrNull(totalCount),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployCertificateQuota? {
      if (json == null) return null
      return PublicDeployCertificateQuota(
        type = CommonDeployCertificateQuotaType.fromJson(json.fields["type"]),
        availableCount = json.fields["available_count"].readDouble(),
        totalCount = json.fields["total_count"].readDouble(),
      )
    }
  }
}
