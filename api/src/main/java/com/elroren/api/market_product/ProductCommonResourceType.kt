/*
 * Resource type enum with a single entry, Plugin, sent as 1; fromJson returns Plugin only when the
 * input's wire text matches it.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonResourceType(override val wireValue: BamValue) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonResourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
