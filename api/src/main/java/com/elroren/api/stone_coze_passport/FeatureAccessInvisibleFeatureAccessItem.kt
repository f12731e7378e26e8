/*
 * Holds a feature key, a list of platforms and an invisible dimension type, and converts them to
 * and from a BamValue JSON object. The snake_case JSON keys map to the camelCase properties, and
 * both directions use the same three keys.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FeatureAccessInvisibleFeatureAccessItem(
    /**
     * feature key
     */
    val featureKey: String? = null,
    /**
     * platforms
     */
    val platforms: List<FeatureAccessFeaturePlatform?>? = null,
    /**
     * invisible dimension type
     */
    val invisibleDimensionType: FeatureAccessFeatureAccessDimensionType? = null,
) : BamJsonSerializable {
    /**
     * All three properties, including the platform list and the dimension type, go through
     * bamValueOrNull alone.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feature_key" to bamValueOrNull(featureKey),
        "platforms" to bamValueOrNull(platforms),
        "invisible_dimension_type" to bamValueOrNull(invisibleDimensionType),
    )

    companion object {
        // Returns null for a null object. Each platform list element is passed as a raw value to
        // FeatureAccessFeaturePlatform.fromJson. The dimension type is decoded straight from its
        // raw field by its own fromJson, with no read helper around it.
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessInvisibleFeatureAccessItem? {
            if (json == null) return null
            return FeatureAccessInvisibleFeatureAccessItem(
                featureKey = readString(json.fields["feature_key"]),
                platforms = readList(json.fields["platforms"]) { value ->
                    FeatureAccessFeaturePlatform.fromJson(value)
                },
                invisibleDimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(json.fields["invisible_dimension_type"]),
            )
        }
    }
}
