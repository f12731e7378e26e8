/*
 * Describes an edit to one user MCP entry, identified by asset_id, as a JSON object. The name,
 * runtime kind, transport, custom config and enabled tool list are each optional, and
 * reset_enabled_tools is a separate flag. toJson and the companion fromJson use the same seven
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the fields the update carries.
 */
public data class McpUserUpdateUserMcpRequest(
    public val assetId: String? = null,
    public val name: String? = null,
    public val runtimeKind: McpTemplateRuntimeKind? = null,
    public val transport: McpTemplateTransportType? = null,
    public val customConfig: String? = null,
    public val enabledTools: List<String>? = null,
    public val resetEnabledTools: Boolean? = null,
) : BamJsonSerializable {
    /**
     * runtimeKind and transport go to bamValueOrNull as enums, while fromJson reads them back
     * through each enum's own fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "asset_id" to bamValueOrNull(assetId),
        "name" to bamValueOrNull(name),
        "runtime_kind" to bamValueOrNull(runtimeKind),
        "transport" to bamValueOrNull(transport),
        "custom_config" to bamValueOrNull(customConfig),
        "enabled_tools" to bamValueOrNull(enabledTools),
        "reset_enabled_tools" to bamValueOrNull(resetEnabledTools),
    )

    public companion object {
        // A null object gives a null request. enabled_tools is read element by element with
        // readString.
        public fun fromJson(json: BamValue.ObjectValue?): McpUserUpdateUserMcpRequest? {
            if (json == null) return null
            return McpUserUpdateUserMcpRequest(
                assetId = readString(json.fields["asset_id"]),
                name = readString(json.fields["name"]),
                runtimeKind = McpTemplateRuntimeKind.fromJson(json.fields["runtime_kind"]),
                transport = McpTemplateTransportType.fromJson(json.fields["transport"]),
                customConfig = readString(json.fields["custom_config"]),
                enabledTools = readList(json.fields["enabled_tools"]) { value -> readString(value) },
                resetEnabledTools = readBoolean(json.fields["reset_enabled_tools"]),
            )
        }
    }
}
