/*
 * Reports the outcome of a batch check for one feature: its key, whether it is accessible, and an
 * invisible-dimension type. These are stored under "feature_key", "accessible" and
 * "invisible_dimension_type".
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * FeatureAccessPublicBatchCheckFeatureAccessData.fromJson builds one instance for each entry of
 * its results list.
 */
data class FeatureAccessPublicCheckFeatureAccessResult(
    val featureKey: String? = null,
    val accessible: Boolean? = null,
    val invisibleDimensionType: FeatureAccessFeatureAccessDimensionType? = null,
) : BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        bamObject(
            "feature_key" to bamValueOrNull(featureKey),
            "accessible" to bamValueOrNull(accessible),
            "invisible_dimension_type" to bamValueOrNull(invisibleDimensionType),
        )

    companion object {
        // The dimension type comes from FeatureAccessFeatureAccessDimensionType.fromJson applied
        // to the raw field, and accessible is read with readBoolean. A null input yields null.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): FeatureAccessPublicCheckFeatureAccessResult? =
            json?.let {
                FeatureAccessPublicCheckFeatureAccessResult(
                    featureKey = readString(it.fields["feature_key"]),
                    accessible = readBoolean(it.fields["accessible"]),
                    invisibleDimensionType = FeatureAccessFeatureAccessDimensionType.fromJson(it.fields["invisible_dimension_type"]),
                )
            }
    }
}
