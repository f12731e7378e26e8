/*
 * Holds one audit record and converts it to and from a wire object. toJson writes each field under
 * a fixed key, and fromJson reads the same keys back. It decodes the enums through their own
 * fromJson lookups and the nested Extra object through CommonAuditExtra.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommonAuditRecord(
  val objectID: String? = null,
  val auditType: CommonAuditType? = null,
  val version: String? = null,
  val auditStatus: CommonAuditStatus? = null,
  val extra: CommonAuditExtra? = null
) : BamJsonSerializable {
  /**
   * ObjectID is a String in Kotlin, yet it goes through the int64 helpers both here and in
   * fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "ObjectID" to bamInt64NumberOrNull(objectID),
      "AuditType" to bamValueOrNull(auditType),
      "Version" to bamValueOrNull(version),
      "AuditStatus" to bamValueOrNull(auditStatus),
      "Extra" to bamValueOrNull(extra)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonAuditRecord? {
      if (json == null) {
        return null
      }
      // The arguments are positional and must follow the constructor's field order.
      return CommonAuditRecord(
          readInt64(json.fields["ObjectID"]),
          CommonAuditType.fromJson(json.fields["AuditType"]),
          readString(json.fields["Version"]),
          CommonAuditStatus.fromJson(json.fields["AuditStatus"]),
          readObject(json.fields["Extra"]) { value -> CommonAuditExtra.fromJson(value) }
      )
    }
  }
}
