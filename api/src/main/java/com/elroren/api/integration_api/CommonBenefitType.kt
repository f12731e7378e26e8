/*
 * Pairs each benefit kind with a numeric wire value from 1.0 to 3.0, and fromJson finds the entry
 * whose wire text equals the input's.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonBenefitType(public override val wireValue: BamValue) : BamWireEnum {
    Free(BamValue.NumberValue(1.0)),
    Trial(BamValue.NumberValue(2.0)),
    Paid(BamValue.NumberValue(3.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonBenefitType? {
            val key = value?.getWireText()
            // A null input gives a null key, which matches an entry only if that entry's wire text
            // is also null; otherwise the result is null.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
