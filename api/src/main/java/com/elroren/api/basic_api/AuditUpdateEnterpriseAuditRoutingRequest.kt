/*
 * Carries an enterprise id and a list of routing infos for an update request, turning them into a
 * BamValue object and back under the same two keys.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AuditUpdateEnterpriseAuditRoutingRequest(
    val enterpriseId: String? = null,
    val auditRoutingInfos: List<AuditAuditRoutingInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "audit_routing_infos" to bamValueOrNull(auditRoutingInfos)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditUpdateEnterpriseAuditRoutingRequest? {
            if (json == null) return null
            return AuditUpdateEnterpriseAuditRoutingRequest(
                enterpriseId = readString(json.fields["enterprise_id"]),
                auditRoutingInfos = readList(json.fields["audit_routing_infos"]) { readObject(it, AuditAuditRoutingInfo::fromJson) }
            )
        }
    }
}
