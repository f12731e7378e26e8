/*
 * Holds the result of a multimodal cost estimate, meaning the estimated points, their unit, and
 * the model name and size the request resolved to. It maps these to and from a BamValue object
 * under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceEstimateMultimodalCostData(
    val estimatedTotalPoints: String? = null,
    val unit: String? = null,
    val resolvedModelName: String? = null,
    val resolvedSize: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "estimated_total_points" to bamInt64NumberOrNull(estimatedTotalPoints),
        "unit" to bamValueOrNull(unit),
        "resolved_model_name" to bamValueOrNull(resolvedModelName),
        "resolved_size" to bamValueOrNull(resolvedSize),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceEstimateMultimodalCostData? {
      if (json == null) return null
      return ResourceEstimateMultimodalCostData(
          estimatedTotalPoints = readInt64(json.fields["estimated_total_points"]),
          unit = readString(json.fields["unit"]),
          resolvedModelName = readString(json.fields["resolved_model_name"]),
          resolvedSize = readString(json.fields["resolved_size"]),
      )
    }
  }
}
