/*
 * Converts a template-creation payload of runtime kind, transport, config string, template
 * configuration and connector auth list to and from a JSON object with snake_case keys. toJson and
 * fromJson must stay in step on those keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class McpTemplateCreateMcpTemplateRequest(
  public val runtimeKind: McpTemplateRuntimeKind? = null,
  public val transport: McpTemplateTransportType? = null,
  public val mcpConfig: String? = null,
  public val templateConfiguration: McpTemplateMcpTemplateConfiguration? = null,
  public val connectorAuthConfigs: List<McpTemplateConnectorAuthConfiguration>? = null
) : BamJsonSerializable {
  /**
   * The nested configuration and list go through bamValueOrNull, which serialises them however
   * that helper handles these types.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "runtime_kind" to bamValueOrNull(runtimeKind),
    "transport" to bamValueOrNull(transport),
    "mcp_config" to bamValueOrNull(mcpConfig),
    "template_configuration" to bamValueOrNull(templateConfiguration),
    "connector_auth_configs" to bamValueOrNull(connectorAuthConfigs)
  )

  public companion object {
    // Returns null for a null input; otherwise nested values are delegated to their own fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): McpTemplateCreateMcpTemplateRequest? {
      if (json == null) {
        return null
      }
      // Each connector entry's parsed result is asserted with !!, so one entry that parses to null
      // throws and fails the whole request rather than being dropped.
      return McpTemplateCreateMcpTemplateRequest(
        runtimeKind = McpTemplateRuntimeKind.fromJson(json.fields["runtime_kind"]),
      transport = McpTemplateTransportType.fromJson(json.fields["transport"]),
      mcpConfig = json.fields["mcp_config"].readString(),
      templateConfiguration = json.fields["template_configuration"].readObject { McpTemplateMcpTemplateConfiguration.fromJson(it) },
      connectorAuthConfigs = json.fields["connector_auth_configs"].readList { it.readObject { McpTemplateConnectorAuthConfiguration.fromJson(it)!! } }
      )
    }
  }
}
