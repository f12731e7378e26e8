/*
 * Wraps a single prompt-resource id under the JSON key "id"; toJson writes it, and fromJson reads
 * it back and returns null when given no object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PromptResourceShowPromptResource(
  /** 提示词的唯一标识 */
  val id: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "id" to id.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PromptResourceShowPromptResource? {
      if (json == null) return null
      return PromptResourceShowPromptResource(
        id = (json.fields["id"]).readString(),
      )
    }
  }
}
