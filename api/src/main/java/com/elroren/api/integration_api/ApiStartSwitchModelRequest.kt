/*
 * Turns a request naming a space, a list of projects, a current model and a target model into a
 * BAM JSON object with snake_case keys, and parses such an object back.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiStartSwitchModelRequest(
  val spaceId: String? = null,
  val projectIds: List<String>? = null,
  val currentModel: String? = null,
  val targetModel: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamInt64NumberOrNull(spaceId),
    "project_ids" to bamInt64ListOrNull(projectIds),
    "current_model" to bamValueOrNull(currentModel),
    "target_model" to bamValueOrNull(targetModel)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiStartSwitchModelRequest? {
      if (json == null) return null
      return ApiStartSwitchModelRequest(
        readInt64(json.fields["space_id"]),
        readList(json.fields["project_ids"]) { readInt64(it) },
        readString(json.fields["current_model"]),
        readString(json.fields["target_model"])
      )
    }
  }
}
