/*
 * Converts a model's status flags, deprecation details and feature tag between camelCase Kotlin
 * properties and snake_case wire keys in a Bam JSON object. Each property has one key, and both
 * toJson and fromJson use it. Reading the nested feature value is handed to
 * DeveloperApiModelTagValue. Every field defaults to null, so any subset of keys may be present.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiModelStatusDetails(
  val isNewModel: Boolean? = null,
  val isAdvancedModel: Boolean? = null,
  val isFreeModel: Boolean? = null,
  val isUpcomingDeprecated: Boolean? = null,
  val deprecatedDate: String? = null,
  val replaceModelName: String? = null,
  val updateInfo: String? = null,
  val modelFeature: DeveloperApiModelTagValue? = null
) : BamJsonSerializable {
  /**
   * Each key here must match its spelling in fromJson exactly, or that field will not survive a
   * round trip.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
        "is_new_model" to bamValueOrNull(isNewModel), 
        "is_advanced_model" to bamValueOrNull(isAdvancedModel), 
        "is_free_model" to bamValueOrNull(isFreeModel), 
        "is_upcoming_deprecated" to bamValueOrNull(isUpcomingDeprecated), 
        "deprecated_date" to bamValueOrNull(deprecatedDate), 
        "replace_model_name" to bamValueOrNull(replaceModelName), 
        "update_info" to bamValueOrNull(updateInfo), 
        "model_feature" to bamValueOrNull(modelFeature), 
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelStatusDetails? {
      if (json == null) return null
      return DeveloperApiModelStatusDetails(
          isNewModel = readBoolean(json.fields["is_new_model"]), 
          isAdvancedModel = readBoolean(json.fields["is_advanced_model"]), 
          isFreeModel = readBoolean(json.fields["is_free_model"]), 
          isUpcomingDeprecated = readBoolean(json.fields["is_upcoming_deprecated"]), 
          deprecatedDate = readString(json.fields["deprecated_date"]), 
          replaceModelName = readString(json.fields["replace_model_name"]), 
          updateInfo = readString(json.fields["update_info"]), 
          modelFeature = DeveloperApiModelTagValue.fromJson(json.fields["model_feature"]), 
      )
    }
  }
}
