/*
 * Holds one audit routing entry and converts it to and from a BAM object keyed by snake_case
 * names. toJson and fromJson use the same eleven keys, so a key renamed on only one side would
 * drop that field on a round trip.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AuditAuditRoutingInfo(
  val id: String? = null,
  val enterpriseId: String? = null,
  val auditType: MarketplaceCommonAuditType? = null,
  val contentType: AuditContentType? = null,
  val provider: AuditAuditProvider? = null,
  val extra: String? = null,
  val volcAppId: String? = null,
  val volcSecurityBizType: String? = null,
  val appName: String? = null,
  val bizTypeName: String? = null,
  val name: String? = null,
) : BamJsonSerializable {
  /**
   * The id and volcAppId properties are Strings, yet they are written with bamInt64NumberOrNull
   * rather than bamValueOrNull, and fromJson reads them back with readInt64, so both sides of
   * these two keys use the int64 helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "audit_type" to bamValueOrNull(auditType),
    "content_type" to bamValueOrNull(contentType),
    "provider" to bamValueOrNull(provider),
    "extra" to bamValueOrNull(extra),
    "volc_app_id" to bamInt64NumberOrNull(volcAppId),
    "volc_security_biz_type" to bamValueOrNull(volcSecurityBizType),
    "app_name" to bamValueOrNull(appName),
    "biz_type_name" to bamValueOrNull(bizTypeName),
    "name" to bamValueOrNull(name),
  )

  companion object {
    // A null object gives null rather than an empty instance.
    fun fromJson(json: BamValue.ObjectValue?): AuditAuditRoutingInfo? {
      if (json == null) {
        return null
      }
      return AuditAuditRoutingInfo(
        id = readInt64(json.fields["id"]),
        enterpriseId = readString(json.fields["enterprise_id"]),
        auditType = MarketplaceCommonAuditType.fromJson(json.fields["audit_type"]),
        contentType = AuditContentType.fromJson(json.fields["content_type"]),
        provider = AuditAuditProvider.fromJson(json.fields["provider"]),
        extra = readString(json.fields["extra"]),
        volcAppId = readInt64(json.fields["volc_app_id"]),
        volcSecurityBizType = readString(json.fields["volc_security_biz_type"]),
        appName = readString(json.fields["app_name"]),
        bizTypeName = readString(json.fields["biz_type_name"]),
        name = readString(json.fields["name"]),
      )
    }
  }
}
