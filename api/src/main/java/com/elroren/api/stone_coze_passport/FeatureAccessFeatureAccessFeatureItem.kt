/*
 * Converts a feature item to and from the JSON object tree. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys back. Platform and dimension values become enum
 * constants through their own fromJson lookups: once per element for the two lists, and once for
 * configuredDimensionType.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class FeatureAccessFeatureAccessFeatureItem(
    val featureKey: String? = null,
    val name: String? = null,
    val description: String? = null,
    val platforms: List<FeatureAccessFeaturePlatform>? = null,
    val supportDimensions: List<FeatureAccessFeatureAccessDimensionType>? = null,
    val configured: Boolean? = null,
    val configuredDimensionType: FeatureAccessFeatureAccessDimensionType? = null
) : BamJsonSerializable {

    /**
     * Each key here must match the key read in fromJson, or after a round trip that field is read
     * from a missing entry.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feature_key" to bamValueOrNull(featureKey),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "platforms" to bamValueOrNull(platforms),
        "support_dimensions" to bamValueOrNull(supportDimensions),
        "configured" to bamValueOrNull(configured),
        "configured_dimension_type" to bamValueOrNull(configuredDimensionType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessFeatureAccessFeatureItem? {
            // A null object gives a null item, not an item with every field null.
            if (json == null) return null
            return FeatureAccessFeatureAccessFeatureItem(
                featureKey = readString(json.fields["feature_key"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                platforms = readList(json.fields["platforms"]) { item -> FeatureAccessFeaturePlatform.fromJson(item) },
                supportDimensions = readList(json.fields["support_dimensions"]) { item -> FeatureAccessFeatureAccessDimensionType.fromJson(item) },
                configured = readBoolean(json.fields["configured"]),
                configuredDimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(json.fields["configured_dimension_type"])
            )
        }
    }
}
