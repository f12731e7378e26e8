/*
 * Maps the preview type wire numbers 1 and 2 to Web and Client; no entry uses 0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonUIPreviewType(override val wireValue: BamValue) : BamWireEnum {
    Web(BamValue.NumberValue(1.0)),
    Client(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Any value that matches neither entry, including 0, gives null.
         */
        fun fromJson(value: BamValue?): ProductCommonUIPreviewType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
