/*
 * Carries a list of feature keys as a request body and converts it to and from a BamValue object
 * under the key "feature_keys".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

data class ProjectCheckUserFeatureRequest(
  /** 特性key。 */
  val featureKeys: List<ProjectFeatureKey>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "feature_keys" to featureKeys.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectCheckUserFeatureRequest? {
      if (json == null) return null
      return ProjectCheckUserFeatureRequest(
        json.fields["feature_keys"].readList { ProjectFeatureKey.fromJson(it) }
      )
    }
  }
}
