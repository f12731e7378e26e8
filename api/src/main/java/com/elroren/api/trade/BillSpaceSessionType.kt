/*
 * Maps session type codes 0 to 2 onto History, Private and Project; decoding compares wire text
 * and returns null when no entry matches.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillSpaceSessionType(
    override val wireValue: BamValue,
) : BamWireEnum {
    History(BamValue.NumberValue(0.0)),
    Private(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BillSpaceSessionType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
