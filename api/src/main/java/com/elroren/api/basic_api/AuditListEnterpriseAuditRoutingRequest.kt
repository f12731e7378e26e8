/*
 * Carries an enterprise id and a routing id, serialized as a BAM object under the keys
 * enterprise_id and routing_id.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AuditListEnterpriseAuditRoutingRequest(
  val enterpriseId: String? = null,
  val routingId: String? = null,
) : BamJsonSerializable {
  /**
   * The routingId property is a String, yet it is written with bamInt64NumberOrNull and read with
   * readInt64, while enterpriseId uses the plain string helpers, so keep each key's writer and
   * reader paired.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "routing_id" to bamInt64NumberOrNull(routingId),
  )

  companion object {
    // A null object gives null, not a request whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): AuditListEnterpriseAuditRoutingRequest? {
      if (json == null) {
        return null
      }
      return AuditListEnterpriseAuditRoutingRequest(
        enterpriseId = readString(json.fields["enterprise_id"]),
        routingId = readInt64(json.fields["routing_id"]),
      )
    }
  }
}
