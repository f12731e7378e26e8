/*
 * Converts a request naming resources, by a list of ids and an entity type, to and from a BamValue
 * object with snake_case keys. toJson and fromJson use the same two keys, so a value written by
 * one is read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitPublicGetResourceBillingDetailRequest(
    val resourceIds: List<String>? = null,
    val resourceType: CommonBenefitEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_ids" to resourceIds.bamValueOrNull(),
        "resource_type" to resourceType.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. Otherwise each property is read from its own key, and nothing
        // checks that either key is present.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetResourceBillingDetailRequest? {
            if (json == null) {
                return null
            }
            return BenefitPublicGetResourceBillingDetailRequest(
                resourceIds = json.fields["resource_ids"].readList({ it.readString() }),
                resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]),
            )
        }
    }
}
