/*
 * Describes a multimodal cost estimate query, made up of project, capability type, model name and
 * image parameters. It converts these to and from a BamValue object whose keys mirror the fields
 * in snake_case.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceEstimateMultimodalCostRequest(
    val projectId: String? = null,
    val capabilityType: String? = null,
    val modelName: String? = null,
    val image: ResourceImageCostEstimateParams? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "project_id" to bamValueOrNull(projectId),
        "capability_type" to bamValueOrNull(capabilityType),
        "model_name" to bamValueOrNull(modelName),
        "image" to bamValueOrNull(image),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceEstimateMultimodalCostRequest? {
      // Null input returns null; an object that is present always yields a request, with each
      // field read on its own.
      if (json == null) return null
      return ResourceEstimateMultimodalCostRequest(
          projectId = readString(json.fields["project_id"]),
          capabilityType = readString(json.fields["capability_type"]),
          modelName = readString(json.fields["model_name"]),
          image = readObject(json.fields["image"]) { ResourceImageCostEstimateParams.fromJson(it) },
      )
    }
  }
}
