/*
 * Converts a video-generation result between a BAM JSON object and a data class with the same
 * fields and keys as the music item. toJson and fromJson share the snake_case names file_path and
 * workspace_path, so renaming a key in one needs the same change in the other.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class ToolsGenerateVideoItem(
  val success: Boolean? = null,
  val name: String? = null,
  val url: String? = null,
  val uri: String? = null,
  val filePath: String? = null,
  val workspacePath: String? = null,
) : BamJsonSerializable {
  /**
   * Each camelCase property maps to its snake_case key, for example filePath to "file_path".
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "success" to success.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "url" to url.bamValueOrNull(),
    "uri" to uri.bamValueOrNull(),
    "file_path" to filePath.bamValueOrNull(),
    "workspace_path" to workspacePath.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ToolsGenerateVideoItem? {
      // Null input returns null before any field is read.
      if (json == null) return null
      return ToolsGenerateVideoItem(
        success = json.fields["success"].readBoolean(),
        name = json.fields["name"].readString(),
        url = json.fields["url"].readString(),
        uri = json.fields["uri"].readString(),
        filePath = json.fields["file_path"].readString(),
        workspacePath = json.fields["workspace_path"].readString(),
      )
    }
  }
}
