/*
 * Holds the list of available models and the ID of the selected one, built from a wire object's
 * model_list and selected_model_id keys. The list is decoded element by element through
 * AgentOpenClawModelItem.fromJson and written back whole through bamValueOrNull.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** Model configuration. */
data class AgentOpenClawModelSetting(
  /** Model list. */
  val modelList: List<AgentOpenClawModelItem>? = null,
  /** Current model identifier. */
  val selectedModelId: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AgentOpenClawModelSetting? {
      if (json == null) return null
      return AgentOpenClawModelSetting(
        modelList =
          json.fields["model_list"].readList {
            // Each element is read as an object and passed to the model item decoder.
            it.readObject {
              AgentOpenClawModelItem.fromJson(it)
            }
          },
        selectedModelId = json.fields["selected_model_id"].readString(),
      )
    }
  }

  /**
   * selectedModelId is written as it is, without any check against the ids in modelList.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "model_list" to modelList.bamValueOrNull(),
      "selected_model_id" to selectedModelId.bamValueOrNull(),
    )
}
