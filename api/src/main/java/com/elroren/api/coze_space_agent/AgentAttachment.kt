/*
 * Converts agent attachment data between a typed class and a BamValue object, with snake_case keys
 * shared by toJson and fromJson. Six properties are lists whose elements are parsed by each
 * element type's own fromJson, while preprocessFiles and fileBriefs stay raw maps of BamValue with
 * no further typing.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AgentAttachment(
  public val files: List<AgentFileInfo>? = null,
  public val mcpServers: List<AgentMCPInfo>? = null,
  public val plugins: List<AgentPluginInfo>? = null,
  public val preprocessFiles: Map<String, BamValue>? = null,
  public val links: List<AgentLinkInfo>? = null,
  public val imageOperates: List<AgentImageOperate>? = null,
  public val fileBriefs: Map<String, BamValue>? = null,
  public val skills: List<AgentSkillInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // All eight key/value pairs are passed to bamObject whether or not the property is null, so
    // null handling rests with bamValueOrNull.
    return bamObject(
      "files" to bamValueOrNull(this.files),
      "mcp_servers" to bamValueOrNull(this.mcpServers),
      "plugins" to bamValueOrNull(this.plugins),
      "preprocess_files" to bamValueOrNull(this.preprocessFiles),
      "links" to bamValueOrNull(this.links),
      "image_operates" to bamValueOrNull(this.imageOperates),
      "file_briefs" to bamValueOrNull(this.fileBriefs),
      "skills" to bamValueOrNull(this.skills),
    )
  }

public companion object {
  public fun fromJson(json: BamValue.ObjectValue?): AgentAttachment? {
    // A null input yields null, not an attachment with every property empty.
    if (json == null) return null
    // For each list field, readList passes every item to readObject, which hands the node to the
    // matching fromJson. The two map fields are taken as they stand through readJsonObject.
    return AgentAttachment(
      files = readList(json.fields["files"]) { item -> readObject(item) { node -> AgentFileInfo.fromJson(node) } },
      mcpServers = readList(json.fields["mcp_servers"]) { item -> readObject(item) { node -> AgentMCPInfo.fromJson(node) } },
      plugins = readList(json.fields["plugins"]) { item -> readObject(item) { node -> AgentPluginInfo.fromJson(node) } },
      preprocessFiles = readJsonObject(json.fields["preprocess_files"]),
      links = readList(json.fields["links"]) { item -> readObject(item) { node -> AgentLinkInfo.fromJson(node) } },
      imageOperates = readList(json.fields["image_operates"]) { item -> readObject(item) { node -> AgentImageOperate.fromJson(node) } },
      fileBriefs = readJsonObject(json.fields["file_briefs"]),
      skills = readList(json.fields["skills"]) { item -> readObject(item) { node -> AgentSkillInfo.fromJson(node) } },
    )
  }
}
}
