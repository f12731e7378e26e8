/*
 * Enumerates redeem code states with wire codes 0 through 6, Default being 0, and decodes a
 * received code to its state.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonRedeemCodeStatus(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Redeemable(BamValue.NumberValue(1.0)),
    Redeeming(BamValue.NumberValue(2.0)),
    Redeemed(BamValue.NumberValue(3.0)),
    CodeExpired(BamValue.NumberValue(4.0)),
    Revoked(BamValue.NumberValue(5.0)),
    Inactive(BamValue.NumberValue(6.0));

    companion object {
        /**
         * An unlisted code returns null rather than Default, so callers can tell the two apart.
         */
        fun fromJson(value: BamValue?): CommonRedeemCodeStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
