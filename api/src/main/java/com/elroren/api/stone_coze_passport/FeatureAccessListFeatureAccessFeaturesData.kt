/*
 * Wraps a list of feature items as the payload of a list-features call, and converts it to and
 * from a BamValue JSON object under the single key features.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FeatureAccessListFeatureAccessFeaturesData(
    /**
     * feature list
     */
    val features: List<FeatureAccessFeatureAccessFeatureItem?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "features" to bamValueOrNull(features),
    )

    companion object {
        // Returns null for a null object. Each list element is first unwrapped by readObject and
        // only then given to the item's fromJson, so the list's element type allows null entries.
        fun fromJson(json: BamValue.ObjectValue?): FeatureAccessListFeatureAccessFeaturesData? {
            if (json == null) return null
            return FeatureAccessListFeatureAccessFeaturesData(
                features = readList(json.fields["features"]) { value ->
                    readObject(value) { item -> FeatureAccessFeatureAccessFeatureItem.fromJson(item) }
                },
            )
        }
    }
}
