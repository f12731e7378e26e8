/*
 * Holds the filters for a list-features call, namely an enterprise id, a platform and a configured
 * dimension type, and converts them to and from a BamValue JSON object. The same snake_case keys
 * are used for writing and reading, so a field's key must change in both places together.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FeatureAccessListFeatureAccessFeaturesRequest(
    /**
     * enterprise id
     */
    val enterpriseId: String? = null,
    /**
     * platform
     */
    val platform: FeatureAccessFeaturePlatform? = null,
    /**
     * configured dimension type
     */
    val configuredDimensionType: FeatureAccessFeatureAccessDimensionType? = null,
) : BamJsonSerializable {
    /**
     * Each filter is written through bamValueOrNull, and a property left at its default of null
     * goes to the same helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "platform" to bamValueOrNull(platform),
        "configured_dimension_type" to bamValueOrNull(configuredDimensionType),
    )

    companion object {
        // Returns null for a null object. The platform and the dimension type are decoded directly
        // from their raw fields by their own fromJson functions, while enterprise_id goes through
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessListFeatureAccessFeaturesRequest? {
            if (json == null) return null
            return FeatureAccessListFeatureAccessFeaturesRequest(
                enterpriseId = readString(json.fields["enterprise_id"]),
                platform = FeatureAccessFeaturePlatform.fromJson(json.fields["platform"]),
                configuredDimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(json.fields["configured_dimension_type"]),
            )
        }
    }
}
