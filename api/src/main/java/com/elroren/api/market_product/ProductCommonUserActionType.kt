/*
 * Maps the user action wire numbers 1 and 2 to UsedProduct and ViewedProduct.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonUserActionType(override val wireValue: BamValue) : BamWireEnum {
    UsedProduct(BamValue.NumberValue(1.0)),
    ViewedProduct(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * A value outside 1 and 2 matches no entry and gives null.
         */
        fun fromJson(value: BamValue?): ProductCommonUserActionType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
