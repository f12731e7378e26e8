/*
 * Carries a deploy connector's id, name, share link, audit status, related id, app status and
 * reason, and converts it to and from a BAM object with snake_case keys. String fields are read
 * with readString, while the two status fields are decoded by their own enum types' fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonDeployDeployConnectorData(
    val connectorId: String? = null,
    val connectorName: String? = null,
    val shareLink: String? = null,
    val auditStatus: CommonDeployConnectorAuditStatus? = null,
    val relatedId: String? = null,
    val appStatus: CommonDeployConnectorAppStatus? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    /**
     * These keys mirror the ones read in fromJson, so renaming a key on only one side breaks
     * round-tripping.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_id" to bamValueOrNull(connectorId),
        "connector_name" to bamValueOrNull(connectorName),
        "share_link" to bamValueOrNull(shareLink),
        "audit_status" to bamValueOrNull(auditStatus),
        "related_id" to bamValueOrNull(relatedId),
        "app_status" to bamValueOrNull(appStatus),
        "reason" to bamValueOrNull(reason),
    )

    companion object {
        // A null object yields null. The audit_status and app_status entries are passed as raw
        // BamValues rather than through readString, so the enum types decide how they decode.
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployDeployConnectorData? {
            if (json == null) return null
            return CommonDeployDeployConnectorData(
                connectorId = readString(json.fields["connector_id"]),
                connectorName = readString(json.fields["connector_name"]),
                shareLink = readString(json.fields["share_link"]),
                auditStatus = CommonDeployConnectorAuditStatus.fromJson(json.fields["audit_status"]),
                relatedId = readString(json.fields["related_id"]),
                appStatus = CommonDeployConnectorAppStatus.fromJson(json.fields["app_status"]),
                reason = readString(json.fields["reason"]),
            )
        }
    }
}
