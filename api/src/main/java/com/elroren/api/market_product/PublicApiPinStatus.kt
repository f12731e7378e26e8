/*
 * Maps the two pin states to the numeric wire values 0 and 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicApiPinStatus(override val wireValue: BamValue) : BamWireEnum {
    UnPin(BamValue.NumberValue(0.0)),
    Pin(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Entries are matched by comparing wire text. Input that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): PublicApiPinStatus? = PublicApiPinStatus.entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
    }
}
