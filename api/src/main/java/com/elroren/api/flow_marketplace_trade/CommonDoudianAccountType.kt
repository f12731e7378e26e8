/*
 * Pairs each account type with a numeric wire code, and fromJson maps a code back to an entry.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDoudianAccountType(override val wireValue: BamValue) : BamWireEnum {
    UID(BamValue.NumberValue(1.0)),
    Phone(BamValue.NumberValue(2.0)),

    ;

    companion object {
        /**
         * No entry uses code 0, so a 0 returns null, as does any code other than 1 or 2.
         */
        fun fromJson(value: BamValue?): CommonDoudianAccountType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
