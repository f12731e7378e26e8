/*
 * Two subscription SKU types whose codes start at 0 rather than 1: AutoRenew is 0 and OneOff is 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonSubscribeSKUType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    AutoRenew(BamValue.NumberValue(0.0)),
    OneOff(BamValue.NumberValue(1.0)),
    ;

    public companion object {
        /**
         * Input whose wireText equals that of NumberValue(0.0) resolves to AutoRenew; any other
         * unmatched input gives null.
         */
        public fun fromJson(value: BamValue?): ProductCommonSubscribeSKUType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
