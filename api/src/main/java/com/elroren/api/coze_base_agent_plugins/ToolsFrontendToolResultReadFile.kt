/*
 * Carries a read-file tool result, an optional path and an optional uri string, to and from a
 * BamValue object under the keys path and uri.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ToolsFrontendToolResultReadFile(
  val path: String? = null,
  val uri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "path"  to bamValueOrNull(path),        "uri"  to bamValueOrNull(uri),    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultReadFile? {
      if (json == null) return null
            // path and uri are both strings, so swapping these two positional arguments would
            // still compile.
            return ToolsFrontendToolResultReadFile(
        readString(json.fields["path"]),        readString(json.fields["uri"]),            )
    }
  }
}
