/*
 * Holds optional buyer and developer discounts as Doubles and converts them to and from a BamValue
 * object under buyer_discount and developer_discount.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class IncentiveCommonDiscountSubsidy(
    val buyerDiscount: Double? = null,
    val developerDiscount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "buyer_discount" to buyerDiscount.bamValueOrNull(),
        "developer_discount" to developerDiscount.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null. Otherwise both fields are read with
        // readDouble, and the subsidy is still built when either read comes back null.
        fun fromJson(json: BamValue.ObjectValue?): IncentiveCommonDiscountSubsidy? = json?.let { jsonObject ->
            IncentiveCommonDiscountSubsidy(
                buyerDiscount = jsonObject.fields["buyer_discount"].readDouble(),
                developerDiscount = jsonObject.fields["developer_discount"].readDouble(),
            )
        }
    }
}
