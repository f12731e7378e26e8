/*
 * Serializes a generate-music tool result as a BamValue object with consume_info and items.
 * fromJson rebuilds it through ToolsConsumeInfo.fromJson and, for each list element,
 * ToolsGenerateMusicItem.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ToolsFrontendToolResultGenerateMusic(
  val consumeInfo: ToolsConsumeInfo? = null,
  val items: List<ToolsGenerateMusicItem>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "consume_info"  to bamValueOrNull(consumeInfo),        "items"  to bamValueOrNull(items),    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateMusic? {
      if (json == null) return null
            // The order matches the constructor: consume_info first, then items. Each list element
            // goes through readObject before ToolsGenerateMusicItem.fromJson.
            return ToolsFrontendToolResultGenerateMusic(
        readObject(json.fields["consume_info"]) { ToolsConsumeInfo.fromJson(it) },        readList(json.fields["items"]) { item -> readObject(item) { ToolsGenerateMusicItem.fromJson(it) } },            )
    }
  }
}
