/*
 * Converts a request that names a space and a model between a BamValue object and Kotlin. It maps
 * the snake_case keys "space_id" and "model_id" to camelCase properties in both directions.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelGetModelUsageDataRequest(
  val spaceId: String? = null,
  val modelId: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelUsageDataRequest? {
      if (json == null) return null
      return ModelGetModelUsageDataRequest(
        readString(json.fields["space_id"])
,
        readString(json.fields["model_id"])
      )
    }
  }

  /**
   * These keys must match the ones read in fromJson, or a value written here is not read back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(this.spaceId),
    "model_id" to bamValueOrNull(this.modelId)
  )
}
