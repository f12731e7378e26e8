/*
 * Maps entity status to wire numbers 1 and 2.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillEntityStatus(override val wireValue: BamValue) : BamWireEnum {
    ACTIVE(BamValue.NumberValue(1.0)),
    INACTIVE(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares each entry's getWireText with the input's, so a null or unmatched value yields
         * null.
         */
        fun fromJson(value: BamValue?): BillEntityStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
