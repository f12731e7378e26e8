/*
 * Converts a connector's info record to and from a BAM object keyed by snake_case names. toJson
 * writes each of the nine properties under its key through bamValueOrNull, and the companion
 * fromJson reads those same keys back, handing the status, category and publish-status entries to
 * their own types' fromJson. The key strings in both methods must match, or a value written under
 * one key is not read back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers can build a partial record with
 * named arguments.
 */
data class CommonStructConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val connectorStatus: CommonStructConnectorDynamicStatus? = null,
    val shareLink: String? = null,
    val category: CommonStructConnectorCategory? = null,
    val agentPublishStatus: CommonStructPublishStatus? = null,
    val agentUnpublishReason: String? = null,
    val supportUnpublish: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Property names map to snake_case keys here, such as shareLink to share_link; changing a key
     * string changes the serialized form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
        "connector_status" to bamValueOrNull(connectorStatus),
        "share_link" to bamValueOrNull(shareLink),
        "category" to bamValueOrNull(category),
        "agent_publish_status" to bamValueOrNull(agentPublishStatus),
        "agent_unpublish_reason" to bamValueOrNull(agentUnpublishReason),
        "support_unpublish" to bamValueOrNull(supportUnpublish),
    )

    companion object {
        // Returns null only for a null input; an object missing some or all keys still yields an
        // instance, each property taking whatever its reader returns for the missing entry.
        fun fromJson(json: BamValue.ObjectValue?): CommonStructConnectorInfo? {
            if (json == null) {
                return null
            }
            return CommonStructConnectorInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                icon = readString(json.fields["icon"]),
                connectorStatus = CommonStructConnectorDynamicStatus.fromJson(json.fields["connector_status"]),
                shareLink = readString(json.fields["share_link"]),
                category = CommonStructConnectorCategory.fromJson(json.fields["category"]),
                agentPublishStatus = CommonStructPublishStatus.fromJson(json.fields["agent_publish_status"]),
                agentUnpublishReason = readString(json.fields["agent_unpublish_reason"]),
                supportUnpublish = readBoolean(json.fields["support_unpublish"]),
            )
        }
    }
}
