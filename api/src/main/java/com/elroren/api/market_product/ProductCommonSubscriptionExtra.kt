/*
 * Holds the subscription-specific part of a product and converts it to and from a Bam object tree.
 * fromJson reads each snake_case key and hands nested objects to the matching types' own fromJson.
 * toJson writes the same keys back through the bam helpers, so both methods must keep identical
 * key names for a value to round-trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ProductCommonSubscriptionExtra(
    val subsSkuType: ProductCommonSubscribeSKUType? = null,
    val autoRenewSku: ProductCommonSubscriptionAutoRenewSKU? = null,
    val oneOffSku: ProductCommonSubscriptionOneOffSKU? = null,
    val benefitIds: List<String>? = null,
    val subscriptionLevel: Double? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSubscriptionExtra? {
            // A null object yields no extra at all, rather than one whose fields are all null.
            if (json == null) return null
            return ProductCommonSubscriptionExtra(
                subsSkuType = ProductCommonSubscribeSKUType.fromJson(json.fields["subs_sku_type"]),
                autoRenewSku = json.fields["auto_renew_sku"].readObject { ProductCommonSubscriptionAutoRenewSKU.fromJson(it) },
                oneOffSku = json.fields["one_off_sku"].readObject { ProductCommonSubscriptionOneOffSKU.fromJson(it) },
                benefitIds = json.fields["benefit_ids"].readList { it.readInt64() },
                subscriptionLevel = json.fields["subscription_level"].readDouble(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subs_sku_type" to bamValueOrNull(subsSkuType),
        "auto_renew_sku" to bamValueOrNull(autoRenewSku),
        "one_off_sku" to bamValueOrNull(oneOffSku),
        "benefit_ids" to benefitIds.bamInt64ListOrNull(),
        "subscription_level" to bamValueOrNull(subscriptionLevel),
    )
}
