/*
 * Converts a user's purchase state to and from the JSON object model: toJson writes three optional
 * fields under snake_case keys, and fromJson reads the same keys, handing each value to its own
 * type's parser.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiUserPurchase(
    val subscriptionInfo: PublicApiUserSubscriptionInfo? = null,
    val renewProduct: PublicApiSkillProductInfo? = null,
    val userPurchaseMode: ProductCommonPurchaseMode? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or a round trip drops the field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscription_info" to bamValueOrNull(subscriptionInfo),
        "renew_product" to bamValueOrNull(renewProduct),
        "user_purchase_mode" to bamValueOrNull(userPurchaseMode),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUserPurchase? = json?.let {
            // Both nested objects go through readObject first, while the purchase mode's fromJson
            // receives the raw field value itself.
            PublicApiUserPurchase(
                subscriptionInfo = readObject(it.fields["subscription_info"]) { value -> PublicApiUserSubscriptionInfo.fromJson(value) },
                renewProduct = readObject(it.fields["renew_product"]) { value -> PublicApiSkillProductInfo.fromJson(value) },
                userPurchaseMode = ProductCommonPurchaseMode.fromJson(it.fields["user_purchase_mode"]),
            )
        }
    }
}
