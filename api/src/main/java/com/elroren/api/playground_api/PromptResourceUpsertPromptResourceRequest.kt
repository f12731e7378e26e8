/*
 * Upsert request carrying one full PromptResourcePromptResource under the key "prompt"; toJson
 * places the record under that key, and fromJson decodes it by handing the nested object to
 * PromptResourcePromptResource.fromJson through readObject.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PromptResourceUpsertPromptResourceRequest(
  /** 提示词 */
  val prompt: PromptResourcePromptResource? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "prompt" to prompt.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PromptResourceUpsertPromptResourceRequest? {
      if (json == null) return null
      return PromptResourceUpsertPromptResourceRequest(
        prompt = (json.fields["prompt"]).readObject { PromptResourcePromptResource.fromJson(it) },
      )
    }
  }
}
