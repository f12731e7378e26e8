/*
 * Holds the payload of an invisible-feature-access listing: a list of plain feature keys plus a
 * list of detailed item objects. toJson writes both lists under snake_case keys, and fromJson
 * reads them back under the same keys.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FeatureAccessListInvisibleFeatureAccessData
public constructor(
    public val featureKeys: List<String>? = null, public val
    features: List<FeatureAccessInvisibleFeatureAccessItem>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "feature_keys" to featureKeys.bamValueOrNull(),
        "features" to features.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FeatureAccessListInvisibleFeatureAccessData? {
            if (json == null) {
                return null
            }
            return FeatureAccessListInvisibleFeatureAccessData(
                featureKeys = json.fields["feature_keys"].readList { it.readString() },
                features = json.fields["features"]
                    .readList { it.readObject { FeatureAccessInvisibleFeatureAccessItem.fromJson(it) } }
            )
        }
    }
}
