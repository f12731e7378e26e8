/*
 * Lists feed types with numeric wire values 0 to 3 and maps an incoming BamValue back to its
 * entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonFeedType(override val wireValue: BamValue) : BamWireEnum {
    Recommend(NumberValue(0.0)),
    ProductPublish(NumberValue(1.0)),
    ProductUpdate(NumberValue(2.0)),
    OfficialMessage(NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matches by comparing wire texts and yields null when no entry matches.
         */
        fun fromJson(value: BamValue?): ProductCommonFeedType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
