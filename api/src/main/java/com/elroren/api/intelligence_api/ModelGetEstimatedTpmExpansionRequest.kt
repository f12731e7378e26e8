/*
 * Describes a query for a model's estimated TPM expansion for an enterprise, given an
 * estimated_rpm value and a start and end time. It is serialized to and from a BamValue object.
 * Every field is an optional String, written with bamValueOrNull and read with readString, so
 * nothing here is turned into a number.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelGetEstimatedTpmExpansionRequest(
    val modelId: String? = null,
    val enterpriseId: String? = null,
    val estimatedRpm: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "model_id" to bamValueOrNull(modelId),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "estimated_rpm" to bamValueOrNull(estimatedRpm),
    "StartTime" to bamValueOrNull(startTime),
    "EndTime" to bamValueOrNull(endTime),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTpmExpansionRequest? = json?.let {
      ModelGetEstimatedTpmExpansionRequest(
        modelId = readString(it.fields["model_id"]),
        enterpriseId = readString(it.fields["enterprise_id"]),
        estimatedRpm = readString(it.fields["estimated_rpm"]),
        startTime = readString(it.fields["StartTime"]),
        endTime = readString(it.fields["EndTime"])
      )
    }
  }
}
