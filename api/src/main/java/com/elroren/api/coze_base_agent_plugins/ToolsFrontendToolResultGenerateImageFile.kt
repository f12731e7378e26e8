/*
 * Converts one generated-image entry between this data class and a BamValue object keyed by
 * snake_case names such as workspace_path and has_alpha. Every property defaults to null, so an
 * entry can be built with only some fields set, for example just error. toJson and fromJson must
 * use identical key strings for a value to survive a round trip.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ToolsFrontendToolResultGenerateImageFile(
  val workspacePath: String? = null,
  val url: String? = null,
  val width: Double? = null,
  val height: Double? = null,
  val hasAlpha: Boolean? = null,
  val error: String? = null,
  val uri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "workspace_path"  to bamValueOrNull(workspacePath),        "url"  to bamValueOrNull(url),        "width"  to bamValueOrNull(width),        "height"  to bamValueOrNull(height),        "has_alpha"  to bamValueOrNull(hasAlpha),        "error"  to bamValueOrNull(error),        "uri"  to bamValueOrNull(uri),    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateImageFile? {
      if (json == null) return null
            // The seven positional arguments follow constructor order. width and height are both
            // read with readDouble, so swapping their keys would still compile.
            return ToolsFrontendToolResultGenerateImageFile(
        readString(json.fields["workspace_path"]),        readString(json.fields["url"]),        readDouble(json.fields["width"]),        readDouble(json.fields["height"]),        readBoolean(json.fields["has_alpha"]),        readString(json.fields["error"]),        readString(json.fields["uri"]),            )
    }
  }
}
