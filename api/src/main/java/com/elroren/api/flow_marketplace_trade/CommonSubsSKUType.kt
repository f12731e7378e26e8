/*
 * Pairs the two SKU kinds with the wire values 0.0 and 1.0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubsSKUType(override val wireValue: BamValue) : BamWireEnum {
    AutoRenew(wireValue = BamValue.NumberValue(0.0)),
    OneOff(wireValue = BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Lookup compares text forms rather than BamValue objects, and gives null when nothing
         * matches.
         */
        fun fromJson(value: BamValue?): CommonSubsSKUType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
