/*
 * Models a template record and converts it to and from a key-value object whose keys are the
 * snake_case forms of the property names. toJson and fromJson use the same fifteen keys. Enum
 * fields go through their own fromJson, and the nested configuration and connector list go through
 * readObject and readList. The uid and timestamp fields use the int64 helpers in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial template can be built by naming
 * only the fields at hand.
 */
data class McpTemplateMcpTemplate(
    val templateId: String? = null,
    val templateType: McpTemplateMcpTemplateType? = null,
    val runtimeKind: McpTemplateRuntimeKind? = null,
    val transport: McpTemplateTransportType? = null,
    val mcpConfig: String? = null,
    val templateConfiguration: McpTemplateMcpTemplateConfiguration? = null,
    val connectors: List<McpTemplateConnector>? = null,
    val ownerUserId: String? = null,
    val ownerAccountId: String? = null,
    val sourceAssetId: String? = null,
    val creatorUid: String? = null,
    val updaterUid: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val serverUrl: String? = null,
) : BamJsonSerializable {
    /**
     * creatorUid, updaterUid, createdAt and updatedAt are Strings here but go through
     * bamInt64NumberOrNull rather than bamValueOrNull, so they are encoded differently from the
     * other text fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
        "template_type" to bamValueOrNull(templateType),
        "runtime_kind" to bamValueOrNull(runtimeKind),
        "transport" to bamValueOrNull(transport),
        "mcp_config" to bamValueOrNull(mcpConfig),
        "template_configuration" to bamValueOrNull(templateConfiguration),
        "connectors" to bamValueOrNull(connectors),
        "owner_user_id" to bamValueOrNull(ownerUserId),
        "owner_account_id" to bamValueOrNull(ownerAccountId),
        "source_asset_id" to bamValueOrNull(sourceAssetId),
        "creator_uid" to bamInt64NumberOrNull(creatorUid),
        "updater_uid" to bamInt64NumberOrNull(updaterUid),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "server_url" to bamValueOrNull(serverUrl),
    )

    companion object {
        // A null object returns null instead of an empty template. Each field reads its own key,
        // and connectors decodes every list item with readObject and
        // McpTemplateConnector.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateMcpTemplate? = json?.let {
            McpTemplateMcpTemplate(
                templateId = readString(it.fields["template_id"]),
                templateType = McpTemplateMcpTemplateType.fromJson(it.fields["template_type"]),
                runtimeKind = McpTemplateRuntimeKind.fromJson(it.fields["runtime_kind"]),
                transport = McpTemplateTransportType.fromJson(it.fields["transport"]),
                mcpConfig = readString(it.fields["mcp_config"]),
                templateConfiguration = readObject(it.fields["template_configuration"], McpTemplateMcpTemplateConfiguration::fromJson),
                connectors = readList(it.fields["connectors"]) { item -> readObject(item, McpTemplateConnector::fromJson) },
                ownerUserId = readString(it.fields["owner_user_id"]),
                ownerAccountId = readString(it.fields["owner_account_id"]),
                sourceAssetId = readString(it.fields["source_asset_id"]),
                creatorUid = readInt64(it.fields["creator_uid"]),
                updaterUid = readInt64(it.fields["updater_uid"]),
                createdAt = readInt64(it.fields["created_at"]),
                updatedAt = readInt64(it.fields["updated_at"]),
                serverUrl = readString(it.fields["server_url"]),
            )
        }
    }
}
