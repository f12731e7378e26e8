/*
 * Numeric wire codes for what a renewal buys, either a subscription or a seat extension, with 0 as
 * Unknown.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonRenewalProductType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    /** Subscription */
    Subscription(BamValue.NumberValue(1.0)),
    /** Seat number expansion */
    SeatNumberExtension(BamValue.NumberValue(2.0)),
    ;
    public companion object {
        /**
         * A value such as 3 matches no entry's wireText and returns null, so callers must handle
         * null as well as Unknown.
         */
        public fun fromJson(value: BamValue?): CommonRenewalProductType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
