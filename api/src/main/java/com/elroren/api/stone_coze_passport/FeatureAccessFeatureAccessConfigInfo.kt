/*
 * Describes whether a feature, named by its key, is configured, along which dimension type and
 * with which dimension config, as a BamValue object keyed in snake_case. fromJson builds it from
 * the same four keys that toJson writes.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeatureAccessFeatureAccessConfigInfo(
  val featureKey: String? = null,
  val configured: Boolean? = null,
  val configuredDimensionType: FeatureAccessFeatureAccessDimensionType? = null,
  val config: FeatureAccessFeatureAccessDimensionConfig? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "feature_key" to featureKey.bamValueOrNull(),
      "configured" to configured.bamValueOrNull(),
      "configured_dimension_type" to configuredDimensionType.bamValueOrNull(),
      "config" to config.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FeatureAccessFeatureAccessConfigInfo? {
      if (json == null) return null
      return FeatureAccessFeatureAccessConfigInfo(
        featureKey = json.fields["feature_key"].readString(),
        configured = json.fields["configured"].readBoolean(),
        configuredDimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(json.fields["configured_dimension_type"]),
        config = json.fields["config"].readObject { value -> FeatureAccessFeatureAccessDimensionConfig.fromJson(value) },
      )
    }
  }
}
