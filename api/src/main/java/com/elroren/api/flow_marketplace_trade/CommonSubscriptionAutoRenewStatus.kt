/*
 * Encodes the three auto-renew states as 0.0, 1.0 and 2.0 for the wire.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubscriptionAutoRenewStatus(override val wireValue: BamValue) : BamWireEnum {
    Default(wireValue = BamValue.NumberValue(0.0)),
    Enabled(wireValue = BamValue.NumberValue(1.0)),
    Disabled(wireValue = BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Unmatched input gives null, which callers must tell apart from the Default entry at 0.0.
         */
        fun fromJson(value: BamValue?): CommonSubscriptionAutoRenewStatus? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
