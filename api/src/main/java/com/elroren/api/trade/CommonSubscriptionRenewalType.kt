/*
 * Gives the renewal mode of a subscription as wire codes 0 to 3, resolved by fromJson through text
 * comparison of wire values.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubscriptionRenewalType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unknown is returned only for code 0; a code with no entry yields null.
     */
    Unknown(BamValue.NumberValue(0.0)),
    ManualRenewal(BamValue.NumberValue(1.0)),
    AutoRenewal(BamValue.NumberValue(2.0)),
    DontRenewal(BamValue.NumberValue(3.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonSubscriptionRenewalType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
