/*
 * Data record for one prompt resource, used as the nested payload of the info response, the list
 * response and the upsert request; each field is an optional string stored under a snake_case JSON
 * key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 提示词 */
data class PromptResourcePromptResource(
  /** 提示词的唯一标识 */
  val id: String? = null,
  /** 提示词所属的空间ID */
  val spaceId: String? = null,
  /** 提示词名称 */
  val name: String? = null,
  /** 提示词描述 */
  val description: String? = null,
  /** 提示词文本 */
  val promptText: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "id" to id.bamValueOrNull(),
      "space_id" to spaceId.bamValueOrNull(),
      "name" to name.bamValueOrNull(),
      "description" to description.bamValueOrNull(),
      "prompt_text" to promptText.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PromptResourcePromptResource? {
      if (json == null) return null
      return PromptResourcePromptResource(
        id = (json.fields["id"]).readString(),
        spaceId = (json.fields["space_id"]).readString(),
        name = (json.fields["name"]).readString(),
        description = (json.fields["description"]).readString(),
        promptText = (json.fields["prompt_text"]).readString(),
      )
    }
  }
}
