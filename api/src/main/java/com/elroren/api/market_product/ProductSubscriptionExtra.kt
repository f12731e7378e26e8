/*
 * Maps subscription extras to and from a Bam object. toJson writes five keys and fromJson reads
 * the same five key strings, so a rename on one side must be matched on the other,
 * "SubscirptionLevel" included. Nested SKU objects go to their own fromJson methods.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProductSubscriptionExtra(
    val subsSKUType: ProductCommonSubscribeSKUType? = null,
    val autoRenewSKU: ProductCommonSubscriptionAutoRenewSKU? = null,
    val oneOffSKU: ProductCommonSubscriptionOneOffSKU? = null,
    val benefitIDs: List<String>? = null,
    val subscirptionLevel: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SubsSKUType" to bamValueOrNull(subsSKUType),
        "AutoRenewSKU" to bamValueOrNull(autoRenewSKU),
        "OneOffSKU" to bamValueOrNull(oneOffSKU),
        "BenefitIDs" to bamInt64ListOrNull(benefitIDs),
        "SubscirptionLevel" to bamValueOrNull(subscirptionLevel),
    )

    companion object {
        // A null input object yields null; otherwise every property is read by its key.
        fun fromJson(json: BamValue.ObjectValue?): ProductSubscriptionExtra? = json?.let {
            ProductSubscriptionExtra(
                subsSKUType = ProductCommonSubscribeSKUType.fromJson(json.fields["SubsSKUType"]),
                autoRenewSKU = readObject(json.fields["AutoRenewSKU"]) { ProductCommonSubscriptionAutoRenewSKU.fromJson(it) },
                oneOffSKU = readObject(json.fields["OneOffSKU"]) { ProductCommonSubscriptionOneOffSKU.fromJson(it) },
                benefitIDs = readList(json.fields["BenefitIDs"]) { readInt64(it) },
                subscirptionLevel = readDouble(json.fields["SubscirptionLevel"]),
            )
        }
    }
}
