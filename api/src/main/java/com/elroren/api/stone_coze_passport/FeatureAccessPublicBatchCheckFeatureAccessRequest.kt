/*
 * Carries the input of a batch feature-access check: an enterprise id and the list of items to
 * test. They are written and read back under the snake_case keys "enterprise_id" and "items".
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeatureAccessPublicBatchCheckFeatureAccessRequest(
    val enterpriseId: String? = null,
    val items: List<FeatureAccessPublicCheckFeatureAccessItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        bamObject(
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "items" to bamValueOrNull(items),
        )

    companion object {
        // A null input object yields null. Each entry of "items" is unwrapped with readObject and
        // decoded by FeatureAccessPublicCheckFeatureAccessItem.fromJson, so nested items follow
        // that class's rules.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): FeatureAccessPublicBatchCheckFeatureAccessRequest? =
            json?.let {
                FeatureAccessPublicBatchCheckFeatureAccessRequest(
                    enterpriseId = readString(it.fields["enterprise_id"]),
                    items = readList(it.fields["items"]) { item -> readObject(item) { obj -> FeatureAccessPublicCheckFeatureAccessItem.fromJson(obj) } },
                )
            }
    }
}
