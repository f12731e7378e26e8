/*
 * Maps content type codes from the wire to enum entries; only the code for Markdown is defined.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonContentType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Markdown(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonContentType? {
            // Any other code yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
