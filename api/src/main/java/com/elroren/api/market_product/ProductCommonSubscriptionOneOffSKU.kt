/*
 * Wraps the billing period of a one-off subscription SKU and converts it to and from a Bam object
 * under the single key billig_period. The nested period is handled by
 * ProductCommonSubscriptionPeriod.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProductCommonSubscriptionOneOffSKU(
    val billigPeriod: ProductCommonSubscriptionPeriod? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSubscriptionOneOffSKU? {
            // Null input gives null, not an empty SKU.
            if (json == null) return null
            return ProductCommonSubscriptionOneOffSKU(
                billigPeriod = json.fields["billig_period"].readObject { ProductCommonSubscriptionPeriod.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "billig_period" to bamValueOrNull(billigPeriod),
    )
}
