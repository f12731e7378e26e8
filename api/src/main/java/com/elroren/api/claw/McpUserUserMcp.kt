/*
 * Converts one user-owned MCP record between a BAM object with snake_case keys and a data class
 * whose properties are all nullable and default to null. fromJson decodes plain values with the
 * read helpers. It passes enum-like fields straight to each type's own fromJson, and sends the
 * connector and every bound_agents element through readObject before their fromJson. toJson writes
 * the same seventeen keys back. A property added, renamed or retyped must therefore be changed in
 * both methods to keep round-tripping intact.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * An MCP entry owned by a user, serialized to and from BAM JSON.
 */
data class McpUserUserMcp(
    val assetId: String? = null,
    val sourceType: McpUserSourceType? = null,
    val templateId: String? = null,
    val name: String? = null,
    val runtimeKind: McpTemplateRuntimeKind? = null,
    val transport: McpTemplateTransportType? = null,
    val enabledTools: List<String>? = null,
    val boundAgentCount: Double? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val customConfig: String? = null,
    val connector: McpTemplateMcpConnector? = null,
    val connectionStatus: McpUserConnectionStatus? = null,
    val iconUrl: String? = null,
    val description: String? = null,
    val boundAgents: List<McpUserBoundAgent>? = null,
    val draftStatus: McpUserProductDraftStatus? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the object itself is null. Otherwise each property is decoded
         * from its own key, so an object with only some keys still yields an instance, and a
         * missing key hands null to that property's reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): McpUserUserMcp? {
            if (json == null) return null
            // The enum-like fields (source_type, runtime_kind, transport, connection_status,
            // draft_status) receive the raw field value. enabled_tools maps each list element
            // through readString, and bound_agents unwraps each element with readObject before
            // McpUserBoundAgent.fromJson.
            return McpUserUserMcp(
                assetId = readString(json.fields["asset_id"]),
                sourceType = McpUserSourceType.fromJson(json.fields["source_type"]),
                templateId = readString(json.fields["template_id"]),
                name = readString(json.fields["name"]),
                runtimeKind = McpTemplateRuntimeKind.fromJson(json.fields["runtime_kind"]),
                transport = McpTemplateTransportType.fromJson(json.fields["transport"]),
                enabledTools = readList(json.fields["enabled_tools"]) { readString(it) },
                boundAgentCount = readDouble(json.fields["bound_agent_count"]),
                createdAt = readInt64(json.fields["created_at"]),
                updatedAt = readInt64(json.fields["updated_at"]),
                customConfig = readString(json.fields["custom_config"]),
                connector = readObject(json.fields["connector"]) { McpTemplateMcpConnector.fromJson(it) },
                connectionStatus = McpUserConnectionStatus.fromJson(json.fields["connection_status"]),
                iconUrl = readString(json.fields["icon_url"]),
                description = readString(json.fields["description"]),
                boundAgents = readList(json.fields["bound_agents"]) { readObject(it) { inner -> McpUserBoundAgent.fromJson(inner) } },
                draftStatus = McpUserProductDraftStatus.fromJson(json.fields["draft_status"])
            )
        }
    }

    /**
     * created_at and updated_at are String properties, yet they are written with
     * bamInt64NumberOrNull instead of bamValueOrNull, mirroring readInt64 in fromJson. Changing
     * their type or encoding therefore means changing both helpers together. Every other property
     * goes through bamValueOrNull, including the nested connector and the lists.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to bamValueOrNull(assetId),
        "source_type" to bamValueOrNull(sourceType),
        "template_id" to bamValueOrNull(templateId),
        "name" to bamValueOrNull(name),
        "runtime_kind" to bamValueOrNull(runtimeKind),
        "transport" to bamValueOrNull(transport),
        "enabled_tools" to bamValueOrNull(enabledTools),
        "bound_agent_count" to bamValueOrNull(boundAgentCount),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "custom_config" to bamValueOrNull(customConfig),
        "connector" to bamValueOrNull(connector),
        "connection_status" to bamValueOrNull(connectionStatus),
        "icon_url" to bamValueOrNull(iconUrl),
        "description" to bamValueOrNull(description),
        "bound_agents" to bamValueOrNull(boundAgents),
        "draft_status" to bamValueOrNull(draftStatus)
    )
}
