/*
 * Maps price type codes, 1 for Free and 2 for Paid, to the enum and back; a value matching neither
 * code decodes to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonPriceType(override val wireValue: BamValue) : BamWireEnum {
    Free(BamValue.NumberValue(1.0)),
    Paid(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonPriceType? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
