/*
 * Lists the two mark actions, Check and Uncheck, each tied to the number it is sent as.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class AdminApiMarkType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Check(BamValue.NumberValue(1.0)),
    Uncheck(BamValue.NumberValue(2.0)),
    ;
    public companion object {
        /**
         * Matching compares wire text rather than the values themselves; input that matches no
         * entry gives null.
         */
        public fun fromJson(value: BamValue?): AdminApiMarkType? = AdminApiMarkType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
