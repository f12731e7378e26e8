/*
 * Wraps a list of audit routing entries under the key audit_routing_infos, writing the list as one
 * value and reading it back element by element.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AuditEnterpriseAuditRoutingData(
  val auditRoutingInfos: List<AuditAuditRoutingInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "audit_routing_infos" to bamValueOrNull(auditRoutingInfos),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AuditEnterpriseAuditRoutingData? {
      if (json == null) {
        return null
      }
      return AuditEnterpriseAuditRoutingData(
        auditRoutingInfos = readList(json.fields["audit_routing_infos"]) { wireValue ->
      readObject(wireValue) { AuditAuditRoutingInfo.fromJson(it) }
    },
      )
    }
  }
}
