/*
 * Carries the fields of a request to update an MCP template and converts them to and from a wire
 * object keyed by snake_case names. toJson writes every property through bamValueOrNull. fromJson
 * reads each key back with the matching reader or with the nested type's own fromJson. Both
 * directions must use the same key names, or a field will be lost on a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 更新 MCP 模板请求
 */
public data class McpTemplateUpdateMcpTemplateRequest(
    /** MCP 的模板 id */
    public val templateId: String? = null,
    /** Runtime 类型 */
    public val runtimeKind: McpTemplateRuntimeKind? = null,
    /** 传输类型：1-Streamable HTTP、2-SSE、3-Stdio */
    public val transport: McpTemplateTransportType? = null,
    /** JSON 格式的 MCP 配置 */
    public val mcpConfig: String? = null,
    /** MCP 模版的配置信息 */
    public val templateConfiguration: McpTemplateMcpTemplateConfiguration? = null,
    /** MCP 模版所需连接器变更 */
    public val connectorChanges: List<McpTemplateConnectorChange>? = null,
) : BamJsonSerializable {
    /**
     * The six keys go to bamObject in a fixed order. How a null property appears in the output is
     * up to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
        "runtime_kind" to bamValueOrNull(runtimeKind),
        "transport" to bamValueOrNull(transport),
        "mcp_config" to bamValueOrNull(mcpConfig),
        "template_configuration" to bamValueOrNull(templateConfiguration),
        "connector_changes" to bamValueOrNull(connectorChanges),
    )

    public companion object {
        // Returns null only when json is null. Otherwise each property is filled from its key
        // through the reader or nested fromJson shown beside it.
        public fun fromJson(json: BamValue.ObjectValue?): McpTemplateUpdateMcpTemplateRequest? = json?.let {
            McpTemplateUpdateMcpTemplateRequest(
                templateId = readString(it.fields["template_id"]),
                runtimeKind = McpTemplateRuntimeKind.fromJson(it.fields["runtime_kind"]),
                transport = McpTemplateTransportType.fromJson(it.fields["transport"]),
                mcpConfig = readString(it.fields["mcp_config"]),
                templateConfiguration = readObject(it.fields["template_configuration"]) { value ->
                    McpTemplateMcpTemplateConfiguration.fromJson(value)
                },
                connectorChanges = readList(it.fields["connector_changes"]) { value ->
                    readObject(value) { objectValue -> McpTemplateConnectorChange.fromJson(objectValue) }
                },
            )
        }
    }
}
