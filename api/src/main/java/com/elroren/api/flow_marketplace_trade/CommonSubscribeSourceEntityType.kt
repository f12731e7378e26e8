/*
 * Tags which kind of entity a subscription came from, using the numbers 0.0 to 2.0 on the wire.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubscribeSourceEntityType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(wireValue = BamValue.NumberValue(0.0)),
    Order(wireValue = BamValue.NumberValue(1.0)),
    RedeemCode(wireValue = BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares each entry's wireText with the input's; an unmatched value returns null rather
         * than Unknown.
         */
        fun fromJson(value: BamValue?): CommonSubscribeSourceEntityType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
