/*
 * Converts renewal modes to and from the numbers 0.0 to 3.0 used on the wire.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubscriptionRenewalType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(wireValue = BamValue.NumberValue(0.0)),
    ManualRenewal(wireValue = BamValue.NumberValue(1.0)),
    AutoRenewal(wireValue = BamValue.NumberValue(2.0)),
    DontRenewal(wireValue = BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Lookup goes by wireText and returns null for an unmatched value, not Unknown, so callers
         * choose their own fallback.
         */
        fun fromJson(value: BamValue?): CommonSubscriptionRenewalType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
