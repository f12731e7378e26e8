/*
 * Pairs each benefit use mode with its numeric wire code; fromJson finds the entry whose wire text
 * matches the input.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonBenefitUseMode(override val wireValue: BamValue) : BamWireEnum {
    ByQuota(BamValue.NumberValue(1.0)),
    Unlimited(BamValue.NumberValue(2.0)),
    UnAvailable(BamValue.NumberValue(10.0));

    companion object {
        fun fromJson(value: BamValue?): CommonBenefitUseMode? {
        val target = value?.let(::getWireText)
        // The first match wins, and no match gives null.
        return values().firstOrNull { getWireText(it.wireValue) == target }
        }
    }
}
