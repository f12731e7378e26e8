/*
 * Holds four optional fields (enterprise id, feature key, dimension type and config) and maps them
 * to and from a BamValue object under snake_case keys. toJson and fromJson spell the same key
 * strings, so a key renamed in one but not the other breaks round trips.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeatureAccessSaveFeatureAccessConfigRequest(
    val enterpriseId: String? = null,
    val featureKey: String? = null,
    val dimensionType: FeatureAccessFeatureAccessDimensionType? = null,
    val config: FeatureAccessFeatureAccessDimensionConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "feature_key" to bamValueOrNull(featureKey),
            "dimension_type" to bamValueOrNull(dimensionType),
            "config" to bamValueOrNull(config),
        )
    }

    companion object {
        /**
         * Returns null only when json is null; otherwise it builds an instance. dimensionType is
         * decoded by its own type's fromJson straight from the field, while config is first
         * unwrapped through readObject and then passed to its fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessSaveFeatureAccessConfigRequest? = json?.let {
            FeatureAccessSaveFeatureAccessConfigRequest(
                enterpriseId = readString(it.fields["enterprise_id"]),
                featureKey = readString(it.fields["feature_key"]),
                dimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(it.fields["dimension_type"]),
                config = readObject(it.fields["config"]) { v -> FeatureAccessFeatureAccessDimensionConfig.fromJson(v) },
            )
        }
    }
}
