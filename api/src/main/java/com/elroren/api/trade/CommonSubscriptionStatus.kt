/*
 * Carries the subscription lifecycle states under consecutive wire codes 0 to 9, in the same order
 * as the entries are declared.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubscriptionStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Pending(BamValue.NumberValue(1.0)),
    SUBSCRIBED(BamValue.NumberValue(2.0)),
    CANCELED(BamValue.NumberValue(3.0)),
    REVOKE(BamValue.NumberValue(4.0)),
    Closed(BamValue.NumberValue(5.0)),
    Expired(BamValue.NumberValue(6.0)),
    InDebt(BamValue.NumberValue(7.0)),
    Paused(BamValue.NumberValue(8.0)),
    Resuming(BamValue.NumberValue(9.0)),
    ;
    companion object {
        /**
         * Scans entries in declaration order and compares getWireText of each with that of the
         * input, so a NumberValue of 7.0 stops at InDebt while 10.0 reaches the end and returns
         * null.
         */
        fun fromJson(value: BamValue?): CommonSubscriptionStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
