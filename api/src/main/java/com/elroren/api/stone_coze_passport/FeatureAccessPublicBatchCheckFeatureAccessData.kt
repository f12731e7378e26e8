/*
 * Holds the per-feature results of a batch feature-access check and converts them to and from the
 * BamValue object tree under the key "results".
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FeatureAccessPublicBatchCheckFeatureAccessData(
    val results: List<FeatureAccessPublicCheckFeatureAccessResult>? = null,
) : BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        bamObject(
            "results" to bamValueOrNull(results),
        )

    companion object {
        // A null input object yields null through the safe-call let. Otherwise each entry of
        // "results" is unwrapped with readObject and decoded by
        // FeatureAccessPublicCheckFeatureAccessResult.fromJson.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): FeatureAccessPublicBatchCheckFeatureAccessData? =
            json?.let {
                FeatureAccessPublicBatchCheckFeatureAccessData(
                    results = readList(it.fields["results"]) { item -> readObject(item) { obj -> FeatureAccessPublicCheckFeatureAccessResult.fromJson(obj) } },
                )
            }
    }
}
