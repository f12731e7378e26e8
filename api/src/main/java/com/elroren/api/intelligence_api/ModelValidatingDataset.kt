/*
 * Maps a validation-dataset setting to and from a BamValue object with snake_case keys. toJson and
 * fromJson use the same three keys, so renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelValidatingDataset(
  val validatingType: ModelValidatingType? = null,
  val splitRatio: String? = null,
  val validatingDatasetId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "validating_type" to bamValueOrNull(validatingType),
    "split_ratio" to bamInt64NumberOrNull(splitRatio),
    "validating_dataset_id" to bamValueOrNull(validatingDatasetId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelValidatingDataset? = json?.let {
      ModelValidatingDataset(
      validatingType = ModelValidatingType.fromJson(json.fields["validating_type"]),
      splitRatio = json.fields["split_ratio"]?.readInt64(),
      validatingDatasetId = json.fields["validating_dataset_id"]?.readString(),
      )
    }
  }
}
