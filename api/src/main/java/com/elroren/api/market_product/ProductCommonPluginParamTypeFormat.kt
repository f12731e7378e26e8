/*
 * Maps the one format code, 1 for ImageUrl, between wire values and the enum; fromJson returns
 * null for any value whose wire text differs from that code.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonPluginParamTypeFormat(override val wireValue: BamValue) : BamWireEnum {
    ImageUrl(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonPluginParamTypeFormat? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
