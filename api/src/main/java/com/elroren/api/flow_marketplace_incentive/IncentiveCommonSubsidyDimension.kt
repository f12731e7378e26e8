/*
 * Maps the two subsidy dimensions, Product and Sku, to the numeric wire codes 1 and 2.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class IncentiveCommonSubsidyDimension(override val wireValue: BamValue) : BamWireEnum {
    Product(BamValue.NumberValue(1.0)),
    Sku(BamValue.NumberValue(2.0));
    public companion object {
        /**
         * Matches on wire text, and an unknown code gives null.
         */
        public fun fromJson(value: BamValue?): IncentiveCommonSubsidyDimension? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
