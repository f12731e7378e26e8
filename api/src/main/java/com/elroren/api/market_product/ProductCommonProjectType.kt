/*
 * Project type enum whose wire numbers start at 0 for DEFAULT; fromJson turns an unmatched value
 * into null rather than DEFAULT.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonProjectType(override val wireValue: BamValue) : BamWireEnum {
    DEFAULT(BamValue.NumberValue(0.0)),
    Chux(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonProjectType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
