/*
 * Defines three bill query kinds, each sent on the wire as the number 0, 1 or 2.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillQueryType(
    override val wireValue: BamValue,
    ) : BamWireEnum {
    User(BamValue.NumberValue(0.0)),
    Space(BamValue.NumberValue(1.0)),
    Org(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than the values themselves. firstOrNull returns null when no
         * entry matches.
         */
        fun fromJson(value: BamValue?): BillQueryType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
