/*
 * Defines the only metering unit, APICall, which is carried on the wire as the number 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Unit type of product consumption metering.
 */
enum class ProductCommonUsageUnitType(override val wireValue: BamValue) : BamWireEnum {
    APICall(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * There is only one entry, so any value whose text differs from wire number 1 gives null.
         */
        fun fromJson(value: BamValue?): ProductCommonUsageUnitType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
