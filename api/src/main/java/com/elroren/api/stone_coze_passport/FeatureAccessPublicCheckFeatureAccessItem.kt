/*
 * Describes one feature to test in a batch request by its feature key, platform and space id.
 * These map to the keys "feature_key", "platform" and "space_id".
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FeatureAccessPublicCheckFeatureAccessItem(
    val featureKey: String? = null,
    val platform: FeatureAccessFeaturePlatform? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        bamObject(
            "feature_key" to bamValueOrNull(featureKey),
            "platform" to bamValueOrNull(platform),
            "space_id" to bamValueOrNull(spaceId),
        )

    companion object {
        // platform is decoded by FeatureAccessFeaturePlatform.fromJson from the raw field value,
        // not through a read helper, while both ids use readString. A null input object returns
        // null.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): FeatureAccessPublicCheckFeatureAccessItem? =
            json?.let {
                FeatureAccessPublicCheckFeatureAccessItem(
                    featureKey = readString(it.fields["feature_key"]),
                    platform = FeatureAccessFeaturePlatform.fromJson(it.fields["platform"]),
                    spaceId = readString(it.fields["space_id"]),
                )
            }
    }
}
