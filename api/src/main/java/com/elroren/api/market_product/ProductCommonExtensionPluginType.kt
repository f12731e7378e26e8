/*
 * Lists extension plugin types, each with a numeric wire value from 1 to 3.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonExtensionPluginType(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(1.0)),
    CloudPhone(BamValue.NumberValue(2.0)),
    Lark(BamValue.NumberValue(3.0));
    companion object {
        fun fromJson(value: BamValue?): ProductCommonExtensionPluginType? {
            val wireText = value?.wireText
            // firstOrNull returns null when no entry's wireText matches, so unrecognized codes
            // give null, and no entry stands for 0.
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
