/*
 * Converts one agent MCP record to and from a BamValue object using the same snake_case keys in
 * both directions. toJson writes an entry for every property through bamValueOrNull or
 * bamInt64NumberOrNull. The companion fromJson reads those keys back with the matching read
 * helpers and with each enum type's own fromJson. The two methods share no state, and a null
 * object passed to fromJson gives null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial record can be built or parsed
 * without the other fields.
 */
public data class McpAgentAgentMcp(
    val clawId: String? = null,
    val assetId: String? = null,
    val enableStatus: McpAgentEnableStatus? = null,
    val sourceType: McpUserSourceType? = null,
    val templateId: String? = null,
    val name: String? = null,
    val connectionStatus: McpUserConnectionStatus? = null,
    val enabledTools: List<String>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val iconUrl: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    /**
     * The twelve keys written here must match the keys fromJson reads, or a value written on one
     * side is lost on the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(this.clawId),
        "asset_id" to bamValueOrNull(this.assetId),
        "enable_status" to bamValueOrNull(this.enableStatus),
        "source_type" to bamValueOrNull(this.sourceType),
        "template_id" to bamValueOrNull(this.templateId),
        "name" to bamValueOrNull(this.name),
        "connection_status" to bamValueOrNull(this.connectionStatus),
        "enabled_tools" to bamValueOrNull(this.enabledTools),
        // Timestamps are kept as strings but serialized as int64 numbers
        "created_at" to bamInt64NumberOrNull(this.createdAt),
        "updated_at" to bamInt64NumberOrNull(this.updatedAt),
        "icon_url" to bamValueOrNull(this.iconUrl),
        "description" to bamValueOrNull(this.description),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): McpAgentAgentMcp? {
            if (json == null) {
                return null
            }
            // createdAt and updatedAt are read with readInt64 instead of readString, which mirrors
            // the int64 encoding in toJson. The three enum fields are each decoded by their own
            // type's fromJson.
            return McpAgentAgentMcp(
                clawId = readString(json.fields["claw_id"]),
                assetId = readString(json.fields["asset_id"]),
                enableStatus = McpAgentEnableStatus.fromJson(json.fields["enable_status"]),
                sourceType = McpUserSourceType.fromJson(json.fields["source_type"]),
                templateId = readString(json.fields["template_id"]),
                name = readString(json.fields["name"]),
                connectionStatus = McpUserConnectionStatus.fromJson(json.fields["connection_status"]),
                enabledTools = readList(json.fields["enabled_tools"]) { item -> readString(item) },
                createdAt = readInt64(json.fields["created_at"]),
                updatedAt = readInt64(json.fields["updated_at"]),
                iconUrl = readString(json.fields["icon_url"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
