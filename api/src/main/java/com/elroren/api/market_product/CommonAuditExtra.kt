/*
 * Carries an optional audit visibility as the extra data of an audit record and converts it to and
 * from a wire object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class CommonAuditExtra(
  val auditVisibility: CommonAuditVisibility? = null
) : BamJsonSerializable {
  /**
   * This key must stay equal to the one fromJson reads, or the visibility is lost on the way back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "AuditVisibility" to bamValueOrNull(auditVisibility)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonAuditExtra? {
      // A missing object gives null rather than an empty CommonAuditExtra.
      if (json == null) {
        return null
      }
      return CommonAuditExtra(
          CommonAuditVisibility.fromJson(json.fields["AuditVisibility"])
      )
    }
  }
}
