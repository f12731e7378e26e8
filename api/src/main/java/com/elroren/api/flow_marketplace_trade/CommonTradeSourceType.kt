/*
 * Holds the two trade sources, with Unknown at 0.0 and Bot at 1.0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonTradeSourceType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(wireValue = BamValue.NumberValue(0.0)),
    Bot(wireValue = BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Unmatched input returns null instead of Unknown.
         */
        fun fromJson(value: BamValue?): CommonTradeSourceType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
