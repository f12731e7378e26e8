/*
 * Maps the capacity type to its numeric wire value. fromJson picks the entry whose wire text
 * equals the given value's wire text, and returns null when no entry matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonCapacityType(override val wireValue: BamValue) : BamWireEnum {
    PluginQPS(wireValue = BamValue.NumberValue(65.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonCapacityType? = ProductCommonCapacityType.entries
            .firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
    }
}
