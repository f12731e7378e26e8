/*
 * Pairs amount codes 0 and 1 with entries, and fromJson decodes an incoming value back to one.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonAmountType(override val wireValue: BamValue) : BamWireEnum {

    /**
     * Code 0 is a real entry and decodes to Unknown, while an unmatched code such as 2 gives null
     * instead.
     */
    Unknown(BamValue.NumberValue(0.0)),

    ChargeAmount(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): CommonAmountType? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
