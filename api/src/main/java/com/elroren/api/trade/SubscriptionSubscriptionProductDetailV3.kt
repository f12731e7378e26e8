/*
 * Converts a subscription product detail to and from a BamValue object keyed by snake_case names.
 * toJson writes the four fields under those keys, and the companion's fromJson reads the same keys
 * back, handing each nested value to that type's own fromJson, so both sides must keep the key
 * strings in step.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SubscriptionSubscriptionProductDetailV3(
    val productInfo: ProductProductInfo? = null,
    val teamPlanInfo: ProductProductInfo? = null,
    val items: List<SubscriptionSubscriptionProductDetailV3Item>? = null,
    val distFallBackInfo: SubscriptionDistributionExtInfo? = null
) : BamJsonSerializable {
    /**
     * All four pairs reach bamObject on every call; what a null field becomes is left to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_info" to bamValueOrNull(productInfo),
        "team_plan_info" to bamValueOrNull(teamPlanInfo),
        "items" to bamValueOrNull(items),
        "dist_fall_back_info" to bamValueOrNull(distFallBackInfo)
    )

    companion object {
        // Returns null only when json is null; otherwise an object is always built from whatever
        // each key yields.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetailV3? = json?.let {
            // Items take two steps: readList walks the array, then readObject turns each element
            // into an item through its own fromJson.
            SubscriptionSubscriptionProductDetailV3(
                productInfo = readObject(it.fields["product_info"]) { value -> ProductProductInfo.fromJson(value) },
                teamPlanInfo = readObject(it.fields["team_plan_info"]) { value -> ProductProductInfo.fromJson(value) },
                items = readList(it.fields["items"]) { item ->
                    readObject(item) { nested -> SubscriptionSubscriptionProductDetailV3Item.fromJson(nested) }
                },
                distFallBackInfo = readObject(it.fields["dist_fall_back_info"]) { value ->
                    SubscriptionDistributionExtInfo.fromJson(value)
                }
            )
        }
    }
}
