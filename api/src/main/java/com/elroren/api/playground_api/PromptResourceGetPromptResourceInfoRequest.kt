/*
 * Request body naming one prompt resource by id; toJson writes it under the snake_case key
 * "prompt_resource_id" and fromJson reads that same key back into promptResourceId, returning null
 * when given no object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PromptResourceGetPromptResourceInfoRequest(
  /** 提示词的唯一标识 */
  val promptResourceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "prompt_resource_id" to promptResourceId.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PromptResourceGetPromptResourceInfoRequest? {
      if (json == null) return null
      return PromptResourceGetPromptResourceInfoRequest(
        promptResourceId = (json.fields["prompt_resource_id"]).readString(),
      )
    }
  }
}
