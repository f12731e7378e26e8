/*
 * Maps each product tag to the number it travels as on the wire, and a received value back to its
 * tag.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonProductTagID(override val wireValue: BamValue) : BamWireEnum {
    AuthorOfficial(BamValue.NumberValue(1.0)),
    AuthorNoOfficial(BamValue.NumberValue(2.0)),
    CommercialPaid(BamValue.NumberValue(3.0)),
    CommercialFree(BamValue.NumberValue(4.0)),
    Local(BamValue.NumberValue(5.0)),
    Category(BamValue.NumberValue(6.0)),
    SupportResourceDeduction(BamValue.NumberValue(7.0)),
    IsSupportExtension(BamValue.NumberValue(8.0)),
    MCPPlugin(BamValue.NumberValue(9.0));

    companion object {
        /**
         * Compares wire text, not the values themselves, and returns the first entry that matches
         * in declaration order, or null if none does.
         */
        fun fromJson(value: BamValue?): ProductCommonProductTagID? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
