/*
 * Maps the favorite list source to and from its wire number. fromJson compares the wire text on
 * both sides, so text that matches no entry yields null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonFavoriteListSource(override val wireValue: BamValue) : BamWireEnum {
    CreatedByMe(BamValue.NumberValue(1.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): ProductCommonFavoriteListSource? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
