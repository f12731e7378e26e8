/*
 * Pairs each user type with a numeric wire value from 0 to 2 and resolves an incoming value back
 * to its entry by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonVolcanoUserType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    RootUser(BamValue.NumberValue(1.0)),
    BasicUser(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Yields null, not Unknown, when nothing matches.
         */
        fun fromJson(value: BamValue?): CommonVolcanoUserType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
