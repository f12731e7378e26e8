/*
 * Converts a generate-image tool result to and from a BamValue object under the keys is_success,
 * files and consume_info. toJson passes each property to bamValueOrNull. fromJson rebuilds each
 * file through ToolsFrontendToolResultGenerateImageFile.fromJson and the consume info through
 * ToolsConsumeInfo.fromJson, so the key strings on both sides must stay identical.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class ToolsFrontendToolResultGenerateImage(
  val isSuccess: Boolean? = null,
  val files: List<ToolsFrontendToolResultGenerateImageFile>? = null,
  val consumeInfo: ToolsConsumeInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "is_success"  to bamValueOrNull(isSuccess),        "files"  to bamValueOrNull(files),        "consume_info"  to bamValueOrNull(consumeInfo),    )
  }

  companion object {
    /**
     * A null input yields null, not an object whose properties are all null.
     */
    fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateImage? {
      if (json == null) return null
            // The arguments are positional, so they must follow the constructor order: is_success,
            // then files, then consume_info.
            return ToolsFrontendToolResultGenerateImage(
        readBoolean(json.fields["is_success"]),        readList(json.fields["files"]) { item -> readObject(item) { ToolsFrontendToolResultGenerateImageFile.fromJson(it) } },        readObject(json.fields["consume_info"]) { ToolsConsumeInfo.fromJson(it) },            )
    }
  }
}
