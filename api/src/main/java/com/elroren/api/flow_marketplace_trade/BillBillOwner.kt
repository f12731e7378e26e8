/*
 * Decodes the numeric owner code into a constant by matching wire text; an unrecognised code gives
 * null rather than an error.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillBillOwner(override val wireValue: BamValue) : BamWireEnum {
    VolcAccount(BamValue.NumberValue(1.0)),
    CozeUser(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BillBillOwner? = BillBillOwner.values().firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
